/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.pelredex.bpm;

/**
 * Erro de regra das tasks (task não atribuída, quantidade inesperada)
 */
public class TaskException extends RuntimeException {

    public TaskException(String message) {
        super(message);
    }
}
