/*
 * Class-level Bean Validation checker for ArchValidPeriod: it reads the two properties named by
 * the annotation's fieldBegin and fieldEnd from the validated object and requires the begin value
 * to come strictly before the end value. initialize stores the annotation, which isValid and
 * getMessageConstraint both read, so it must run first. A failed check replaces the default
 * violation with one object-level message and also marks both named properties.
 */
package com.pelredex.bv;

import com.pelredex.annotation.ArchValidPeriod;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.util.ReflectionUtils;

import java.time.YearMonth;
import java.time.chrono.ChronoLocalDate;
import java.util.Date;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class PeriodConstraint implements
        ConstraintValidator<ArchValidPeriod, Object> {

    private ArchValidPeriod annotation;

    @Override
    public void initialize(ArchValidPeriod value) {
        this.annotation = value;
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext constraintValidatorContext) {
        Object objectBegin = ReflectionUtils.getValueByName(value, this.annotation.fieldBegin());
        // A missing begin or end leaves the period open, so the object passes.
        if (objectBegin == null) {
            return true;
        }
        Object objectEnd = ReflectionUtils.getValueByName(value, this.annotation.fieldEnd());
        if (objectEnd == null) {
            return true;
        }

        boolean valid = false;

        // The end value is cast to the begin value's type, so both properties must hold the same
        // kind of date. The comparison is strict, so equal begin and end fail, and a type outside
        // these three branches leaves valid false.
        if (Date.class.isAssignableFrom(objectBegin.getClass())) {
            Date dateBegin = (Date) objectBegin;
            Date dateEnd = (Date) objectEnd;
            valid = dateBegin.before(dateEnd);
        } else if (ChronoLocalDate.class.isAssignableFrom(objectBegin.getClass())) {
            ChronoLocalDate dateBegin = (ChronoLocalDate) objectBegin;
            ChronoLocalDate dateEnd = (ChronoLocalDate) objectEnd;
            valid = dateBegin.isBefore(dateEnd);
        } else if (YearMonth.class.isAssignableFrom(objectBegin.getClass())) {
            YearMonth dateBegin = (YearMonth) objectBegin;
            YearMonth dateEnd = (YearMonth) objectEnd;
            valid = dateBegin.isBefore(dateEnd);
        }

        if (!valid) {
            String finalMessage = getMessageConstraint();

            constraintValidatorContext.disableDefaultConstraintViolation();

            constraintValidatorContext
                    .buildConstraintViolationWithTemplate(finalMessage)
                    .addConstraintViolation();
            String mensagem = constraintValidatorContext
                    .getDefaultConstraintMessageTemplate();

            // Both properties also get a violation with the annotation's default template, so each
            // field can be flagged on its own.
            constraintValidatorContext
                    .buildConstraintViolationWithTemplate(mensagem)
                    .addPropertyNode(this.annotation.fieldBegin()).addConstraintViolation();
            constraintValidatorContext
                    .buildConstraintViolationWithTemplate(mensagem)
                    .addPropertyNode(this.annotation.fieldEnd()).addConstraintViolation();

        }
        return valid;
    }

    /**
     * Builds "<b>beginLabel e endLabel</b>: text", with labels taken from the bundle keys "label."
     * plus each field name; a non-empty annotation message is used as given, not looked up.
     */
    private String getMessageConstraint() {
        String message;
        if (this.annotation.message().isEmpty()) {
            message = "message.periodInvalid";
            message = BundleUtils.messageBundle(message);
        } else {
            message = this.annotation.message();
        }

        return "<b>" + BundleUtils.messageBundle("label." + this.annotation.fieldBegin()) + " e " + BundleUtils.messageBundle("label." + this.annotation.fieldEnd()) + "</b>: " + message;
    }
}
