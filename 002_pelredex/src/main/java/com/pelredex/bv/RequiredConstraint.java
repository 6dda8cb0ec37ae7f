/*
 * Bean Validation checker for ArchValidRequired that fails on null, the empty string or an empty
 * collection; initialize must store the annotation before isValid reads its label key and message.
 */
package com.pelredex.bv;

import com.pelredex.annotation.ArchValidRequired;
import com.pelredex.bundle.BundleUtils;

import java.util.Collection;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class RequiredConstraint implements ConstraintValidator<ArchValidRequired, Object> {

    private ArchValidRequired annotation;

    @Override
    public void initialize(ArchValidRequired value) {
        this.annotation = value;
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext constraintValidatorContext) {
        String label = "";
        if (this.annotation.value() != null && !this.annotation.value().isEmpty()) {
            label = BundleUtils.messageBundle(this.annotation.value());
        }
        String mensagemFinal = getMessageConstraint(label);

        // The custom violation is added before the value is tested; Bean Validation reports it
        // only when isValid returns false.
        constraintValidatorContext.disableDefaultConstraintViolation();

        constraintValidatorContext
                .buildConstraintViolationWithTemplate(mensagemFinal)
                .addConstraintViolation();

        if ((value == null || "".equals(value))) {
            return false;
        }
        // Any other value passes unless it is an empty Collection: an Integer zero already passes
        // on the first clause, and a non-collection passes on the second.
        return (Number.class.isAssignableFrom(value.getClass()) && value.equals(0)) ||
                (!Collection.class.isAssignableFrom(value.getClass()) || !((Collection) value).isEmpty());
    }

    /**
     * A blank label yields the message alone; otherwise the translated label is prefixed in bold.
     */
    private String getMessageConstraint(String label) {
        String mensagem;
        if (annotation.message().isEmpty()) {
            mensagem = "required.campoObrigatorio";
            mensagem = BundleUtils.messageBundle(mensagem);
        } else {
            mensagem = annotation.message();
        }

        String mensagemFinal;
        if (label.isEmpty()) {
            mensagemFinal = mensagem;
        } else {
            mensagemFinal = "<b>" + label + "</b>: " + mensagem;
        }

        return mensagemFinal;
    }

}
