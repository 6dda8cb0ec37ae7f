/*
 * Calls a method chosen by name on a list action, passing one entity, and finds the method's
 * parameter type by trial. Each public entry point tries one signature. When the lookup, the
 * invocation or the result cast throws, it logs silently and hands off to a private fallback with
 * another parameter type. execute tries ICrudEntity, then IBaseEntity, then the action's first
 * generic type argument. generateStreamedContent tries the generic type, then IBaseEntity.
 * evaluation tries the entity's runtime class, then IBaseEntity, then no arguments. Only the last
 * step of each chain logs with LogUtils.generate; a failure there ends with nothing done, null or
 * false.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;

import org.primefaces.model.StreamedContent;

/**
 * Invokes action methods by name, trying successively broader parameter types
 * until a matching method is found.
 */
final class ProcessMethod {

    private ProcessMethod() {
    }

    public static void execute(
            final IBaseListAction baseListAction,
            final String nomeMetodo,
            final IBaseEntity objeto) {

        // InvocationTargetException is caught too, so an exception thrown inside the called method
        // also moves on to the IBaseEntity attempt.
        try {
            ReflectionUtils.getMethod(nomeMetodo, baseListAction.getClass(), ICrudEntity.class).invoke(baseListAction, objeto);
        } catch (final IllegalAccessException | InvocationTargetException | RuntimeException e) {
            LogUtils.generateSilent(e);
            executeByBaseEntity(baseListAction, nomeMetodo, objeto);
        }

    }

    public static StreamedContent generateStreamedContent(
            final IBaseListAction baseListAction,
            final String nomeMetodo,
            final IBaseEntity objeto) {

        try {
            final Object result = ReflectionUtils.getMethod(
                    nomeMetodo,
                    baseListAction.getClass(),
                    ReflectionUtils.getGenericClass(baseListAction.getClass(), 0))
                    .invoke(baseListAction, objeto);
            // A null return falls through to the IBaseEntity attempt, just as a failure does.
            if (result != null) {
                return (StreamedContent) result;
            }
        } catch (final InvocationTargetException | IllegalAccessException | RuntimeException e) {
            LogUtils.generateSilent(e);
        }

        return generateStreamedContentByBaseEntity(baseListAction, nomeMetodo, objeto);

    }

    public static boolean evaluation(
            final IBaseListAction baseListAction,
            final String nomeMetodo,
            final IBaseEntity objeto) {

        try {
            // The entity's runtime class is used, so a method whose parameter is that exact class
            // is tried first. A null objeto throws here and is caught, which moves straight to the
            // fallback.
            final Object result = ReflectionUtils.getMethod(nomeMetodo, baseListAction.getClass(), objeto.getClass())
                    .invoke(baseListAction, objeto);
            if (result != null) {
                // A non-Boolean result throws ClassCastException, which is caught like any other
                // RuntimeException.
                return (Boolean) result;
            }
        } catch (final InvocationTargetException | IllegalAccessException | RuntimeException e) {
            LogUtils.generateSilent(e);
        }

        return evaluationByBaseEntity(baseListAction, nomeMetodo, objeto);

    }

    private static void executeByBaseEntity(
            final IBaseListAction baseListAction,
            final String nomeMetodo,
            final IBaseEntity objeto) {

        try {
            ReflectionUtils.getMethod(nomeMetodo, baseListAction.getClass(), IBaseEntity.class).invoke(baseListAction, objeto);
        } catch (final InvocationTargetException | IllegalAccessException | RuntimeException e) {
            LogUtils.generateSilent(e);
            executeByGenericType(baseListAction, nomeMetodo, objeto);
        }

    }

    private static void executeByGenericType(
            final IBaseListAction baseListAction,
            final String nomeMetodo,
            final IBaseEntity objeto) {

        try {
            // Index 0 selects the action class's first generic type argument, as read by
            // ReflectionUtils.getGenericClass.
            ReflectionUtils.getMethod(nomeMetodo, baseListAction.getClass(),
                    ReflectionUtils.getGenericClass(baseListAction.getClass(), 0))
                    .invoke(baseListAction, objeto);
        } catch (final InvocationTargetException | IllegalAccessException | RuntimeException e) {
            // This ends the execute chain: the failure is logged in full and the call returns
            // without effect.
            LogUtils.generate(e);
        }

    }

    private static StreamedContent generateStreamedContentByBaseEntity(
            final IBaseListAction baseListAction,
            final String nomeMetodo,
            final IBaseEntity objeto) {

        try {
            return (StreamedContent) ReflectionUtils.getMethod(nomeMetodo, baseListAction.getClass(), IBaseEntity.class)
                    .invoke(baseListAction, objeto);
        } catch (final InvocationTargetException | IllegalAccessException | RuntimeException e) {
            LogUtils.generate(e);
        }

        // Reached only when the last attempt threw, so callers get no content.
        return null;

    }

    private static boolean evaluationByBaseEntity(
            final IBaseListAction baseListAction,
            final String nomeMetodo,
            final IBaseEntity objeto) {

        try {
            final Object result = ReflectionUtils.getMethod(nomeMetodo, baseListAction.getClass(), IBaseEntity.class)
                    .invoke(baseListAction, objeto);
            if (result != null) {
                return (Boolean) result;
            }
        } catch (final InvocationTargetException | IllegalAccessException | RuntimeException e) {
            LogUtils.generateSilent(e);
        }

        // Neither typed signature gave an answer, so a parameterless method of the same name is
        // tried.
        return evaluationWithoutArguments(baseListAction, nomeMetodo);

    }

    private static boolean evaluationWithoutArguments(
            final IBaseListAction baseListAction,
            final String nomeMetodo) {

        try {
            // A null result cannot unbox to boolean, so it throws NullPointerException. That is
            // caught, and the method yields false, as it does for a missing method.
            return (Boolean) ReflectionUtils.getMethod(nomeMetodo, baseListAction.getClass()).invoke(baseListAction);
        } catch (final InvocationTargetException | IllegalAccessException | RuntimeException e) {
            LogUtils.generate(e);
        }

        return false;

    }

}
