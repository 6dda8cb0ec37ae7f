package com.pelredex.bpm;

import java.util.Optional;

import org.camunda.bpm.engine.task.Task;

/**
 * Interface para consumo de task's e variables
 * Trabalha em conjunto com a classe {@link BpmFacade}
 */
public interface ITaskSession {

    /**
     * Retorna a task em contexto
     *
     * @return Optional<Task>
     */
    Optional<Task> getTask();

    /**
     * Adiciona uma task a Session
     *
     * @param task Task
     */
    void addTaskSession(Task task);

    /**
     * Remove uma task da Session
     */
    void removeTaskSession();


}
