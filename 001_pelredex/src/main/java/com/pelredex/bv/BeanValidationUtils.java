package com.pelredex.bv;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.exception.ValidationException;
import com.pelredex.util.LogUtils;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

/**
 * Utilitario de validacao do Bean Validation
 *
 */
public final class BeanValidationUtils
{
    private BeanValidationUtils()
    {
        //Class utilitaria
    }

    /**
     * Validar com base nas anotation do objeto
     * 
     * @param objeto objeto
     * @param classes classes
     * @param <T> instancia do objeto
     */
    public static <T> void validation(T objeto, Class<?>... classes)
    {
        // A new factory and validator are built on every call; nothing is kept between
        // validations.
        ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
        Validator validator = factory.getValidator();
        // The classes are validation groups; with none given, the Default group is checked.
        Set<ConstraintViolation<T>> constraintViolations = validator.validate(objeto, classes);
        // All violations are gathered into one exception, which is thrown only when temExcecao
        // reports content.
        ValidationException validacaoException = generateValidationException(constraintViolations);
        if (validacaoException.temExcecao())
        {
            throw validacaoException;
        }
    }

    /**
     * Validar por uma propriedade do bean de acordo com a anotation do objeto
     * 
     * @param objeto objeto
     * @param property propriedade
     * @param classes classes
     * @param <T> instancia do objeto
     */
    public static <T> void validationProperty(T objeto, String property, Class<?>... classes)
    {
        ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
        Validator validator = factory.getValidator();
        // Checks only the constraints declared on the named property of the given object.
        Set<ConstraintViolation<T>> constraintViolations = validator.validateProperty(
                objeto, property, classes);
        ValidationException validacaoException = generateValidationException(constraintViolations);
        if (validacaoException.temExcecao())
        {
            throw validacaoException;
        }
    }

    /**
     * Validar por uma propriedade do bean de acordo com a anotation do objeto
     * 
     * @param classe classe
     * @param property property
     * @param value value
     * @param classes classes
     * @param <T> instancia do objeto
     */
    public static <T> void validationValue(Class<T> classe, String property, Object value, Class<?>... classes)
    {
        ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
        Validator validator = factory.getValidator();
        // Checks a candidate value against the property's constraints without needing an instance
        // of the class.
        Set<ConstraintViolation<T>> constraintViolations = validator.validateValue(
                classe, property, value, classes);
        ValidationException validacaoException = generateValidationException(constraintViolations);
        if (validacaoException.temExcecao())
        {
            throw validacaoException;
        }
    }

    /**
     * Validar com base nas anotation do objeto
     * 
     * @param objeto objeto
     * @param classes classes
     * @param <T> instancia do objeto
     * @return existencia de violacoes
     */
    public static <T> boolean existsConstraintsValidation(T objeto, Class<?>... classes)
    {
        try
        {
            // The exists methods turn a ValidationException into true after logging it; any other
            // exception still propagates to the caller.
            BeanValidationUtils.validation(objeto, classes);
            return false;
        }
        catch (ValidationException ve)
        {
            LogUtils.generate(ve);
            return true;
        }
    }

    /**
     * Validar por uma propriedade do bean de acordo com a anotation do objeto
     * 
     * @param objeto objeto
     * @param property propriedade
     * @param classes classes
     * @param <T> instancia do objeto
     * @return existencia de violacoes
     */
    public static <T> boolean existsConstraintsValidationProperty(T objeto, String property, Class<?>... classes)
    {
        try
        {
            BeanValidationUtils.validationProperty(objeto, property, classes);
            return false;
        }
        catch (ValidationException ve)
        {
            LogUtils.generate(ve);
            return true;
        }
    }

    /**
     * Validar por uma propriedade do bean de acordo com a anotation do objeto
     * 
     * @param classe classe
     * @param property property
     * @param value value
     * @param classes classes
     * @param <T> instancia do objeto
     * @return existencia de violacoes
     */
    public static <T> boolean existsConstraintsValidationValue(Class<T> classe, String property, Object value, Class<?>... classes)
    {
        try
        {
            BeanValidationUtils.validationValue(classe, property, value, classes);
            return false;
        }
        catch (ValidationException ve)
        {
            LogUtils.generate(ve);
            return true;
        }
    }

    private static <T> ValidationException generateValidationException(Set<ConstraintViolation<T>> constraintViolations)
    {
        ValidationException validacaoException = new ValidationException();
        // Each violation adds one message, in the set's iteration order, which is not fixed.
        constraintViolations.stream().forEach(
                error ->
                {
                    String message = error.getMessage();
                    // Messages starting with "label.", "message." or "required" are treated as
                    // bundle keys and resolved; any other message is used exactly as written.
                    if (message.startsWith("label.") || message.startsWith("message.")
                            || message.startsWith("required"))
                    {
                        message = BundleUtils.messageBundle(message);
                    }
                    LogUtils.warning(message);
                    validacaoException.adiciona(message);
                });
        return validacaoException;
    }
}
