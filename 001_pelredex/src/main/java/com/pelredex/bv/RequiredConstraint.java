/*
 * Implements ArchValidRequired for any object: null, the empty string and empty collections fail,
 * and the violation text joins the annotation's label key and message key, both resolved through
 * BundleUtils.
 */
package com.pelredex.bv;

import com.pelredex.annotation.ArchValidRequired;
import com.pelredex.bundle.BundleUtils;

import java.util.Collection;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * 
 * ConstraintValidator para validacao personalizada dos campos obrigatorios
 */
public class RequiredConstraint implements ConstraintValidator<ArchValidRequired, Object>
{
    private ArchValidRequired archValidRequired;

    @Override
    public void initialize(ArchValidRequired value)
    {
        this.archValidRequired = value;
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext constraintValidatorContext)
    {
        // label stays empty when the annotation gives no value key, and the message then appears
        // alone.
        String label = "";
        if (archValidRequired.value() != null && !archValidRequired.value().isEmpty())
        {
            label = BundleUtils.messageBundle(archValidRequired.value());
        }

        String mensagemFinal = getMessageConstraint(label);
        // The violation is registered before the value is checked, yet Bean Validation reports it
        // only when false is returned.
        constraintValidatorContext.disableDefaultConstraintViolation();
        constraintValidatorContext.buildConstraintViolationWithTemplate(mensagemFinal).addConstraintViolation();

        if (value == null || "".equals(value))
        {
            return false;
        }
        // Numbers, including 0, and any other non-collection object pass; only an empty Collection
        // fails here, so an empty list returns false while "  " returns true.
        return (Number.class.isAssignableFrom(value.getClass()) && value.equals(0))
                || !(Collection.class.isAssignableFrom(value.getClass())
                        && ((Collection<?>) value).isEmpty());
    }

    private String getMessageConstraint(String label)
    {
        String mensagem;
        if (archValidRequired.message().isEmpty())
        {
            // Default key when the annotation's message is empty; with a label resolved to "Nome"
            // the final text is "Nome " followed by the resolved message.
            mensagem = "required.campoObrigatorio";
        }
        else
        {
            mensagem = archValidRequired.message();
        }
        mensagem = BundleUtils.messageBundle(mensagem);

        String mensagemFinal;
        if (label.isEmpty())
        {
            mensagemFinal = mensagem;
        }
        else
        {
            mensagemFinal = label + " " + mensagem;
        }
        return mensagemFinal;
    }
}
