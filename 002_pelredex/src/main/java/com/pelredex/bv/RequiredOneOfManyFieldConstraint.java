/*
 * Class-level Bean Validation checker for ArchValidRequiredOneOfManyField: the validated object
 * passes when at least one of the properties listed in fields() is filled. initialize stores the
 * annotation that isValid and getMessageConstraint read. Properties are read through
 * commons-beanutils in the listed order, and a failure marks every listed property in addition to
 * the combined message.
 */
package com.pelredex.bv;

import com.pelredex.annotation.ArchValidRequiredOneOfManyField;
import com.pelredex.bundle.BundleUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.beanutils.BeanUtils;

public class RequiredOneOfManyFieldConstraint implements
        ConstraintValidator<ArchValidRequiredOneOfManyField, Object> {

    private ArchValidRequiredOneOfManyField annotation;

    @Override
    public void initialize(ArchValidRequiredOneOfManyField value) {
        this.annotation = value;
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext constraintValidatorContext) {
        // Built before the check; it is reported only if isValid returns false.
        String mensagemFinal = getMessageConstraint();

        constraintValidatorContext.disableDefaultConstraintViolation();

        constraintValidatorContext.buildConstraintViolationWithTemplate(mensagemFinal).addConstraintViolation();

        boolean valid = false;
        Object valueAtual;
        // An empty fields() array never sets valid, so the object fails.
        for (int i = 0; i < this.annotation.fields().length; ++i) {
            try {
                valueAtual = BeanUtils.getProperty(value, this.annotation.fields()[i]);
                // A non-null property counts as filled unless it is an empty text or an empty
                // collection. The first filled property ends the loop.
                if (valueAtual != null) {
                    valid = (String.class.isAssignableFrom(valueAtual.getClass()) && !valueAtual.toString().isEmpty()) ||
                            (Number.class.isAssignableFrom(valueAtual.getClass()) && valueAtual.equals(0)) ||
                            (!String.class.isAssignableFrom(valueAtual.getClass())
                                    && (!Collection.class.isAssignableFrom(valueAtual.getClass()) || !((Collection) valueAtual).isEmpty()));
                    if (valid) {
                        break;
                    }
                }
            } catch (Exception e) {
                // Any property-access failure, such as an unknown property name, is rethrown
                // unchecked with the same message, which ends validation.
                throw new RuntimeException(e.getMessage(), e);
            }
        }

        if (!valid) {
            String mensagem = constraintValidatorContext.getDefaultConstraintMessageTemplate();
            for (String field : this.annotation.fields()) {
                constraintValidatorContext.buildConstraintViolationWithTemplate(mensagem).addPropertyNode(field).addConstraintViolation();
            }
        }

        return valid;
    }

    /**
     * Labels come from the bundle keys "label." plus each field and are joined with " ou ". For
     * fields {"cpf", "email"} the result is "<b>", the label.cpf text, " ou ", the label.email
     * text, "</b>: ", then the message. Unlike the other checkers here, a custom message is itself
     * looked up in the bundle.
     */
    private String getMessageConstraint() {
        String mensagem;
        if (this.annotation.message().isEmpty()) {
            mensagem = "required.campoObrigatorio";
            mensagem = BundleUtils.messageBundle(mensagem);
        } else {
            mensagem = BundleUtils.messageBundle(this.annotation.message());
        }

        return "<b>" + Arrays.stream(this.annotation.fields()).map(s -> BundleUtils.messageBundle("label." + s)).collect(Collectors.joining(" ou ")) + "</b>: " + mensagem;
    }
}
