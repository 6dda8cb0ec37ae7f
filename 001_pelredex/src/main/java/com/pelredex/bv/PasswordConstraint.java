/*
 * Validates any object against the level chosen on ArchValidPassword, replacing the default
 * violation with the annotation's message resolved through BundleUtils.
 */
package com.pelredex.bv;

import com.pelredex.annotation.ArchValidPassword;
import com.pelredex.bundle.BundleUtils;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * 
 * ConstraintValidator para validacao personalizada de senha
 */
public class PasswordConstraint implements ConstraintValidator<ArchValidPassword, Object>
{
    private ArchValidPassword archConstraintPassword;

    @Override
    public void initialize(ArchValidPassword value)
    {
        // isValid reads this annotation, so the provider's call to initialize must come first.
        this.archConstraintPassword = value;
    }

    @Override
    public boolean isValid(Object password, ConstraintValidatorContext constraintValidatorContext)
    {

        String mensagem = BundleUtils.messageBundle(archConstraintPassword.message());
        if (!archConstraintPassword.message().isEmpty())
        {
            mensagem = BundleUtils.messageBundle(archConstraintPassword.message());
        }
        // The custom violation is built on every call, but Bean Validation reports it only when
        // isValid returns false; its text is also interpolated as a message template.
        constraintValidatorContext.disableDefaultConstraintViolation();
        mensagem = String.format(mensagem, BundleUtils.messageBundle(archConstraintPassword.message()));
        constraintValidatorContext.buildConstraintViolationWithTemplate(mensagem).addConstraintViolation();
        // The pass or fail result comes only from the level's validate method.
        return archConstraintPassword.level().validate(password);
    }
}
