/*
 * Declares reads, writes and existence checks for engine variables at three scopes: task-local,
 * execution and process instance. Overloads without a task, execution or process id leave the
 * choice of target to the implementation. BpmFacade exposes an instance through getVariable.
 */
package com.pelredex.bpm;

import java.util.Map;

public interface IVariable {

    void setVariableLocal(String taskId, Map<String, Object> variables);

    void setVariableExecution(String executionId, Map<String, Object> variables);

    void setVariableProcess(Map<String, Object> variables);

    void setVariableLocal(String taskId, String name, Object value);

    void setVariableExecution(String executionId, String name, Object value);

    void setVariableProcess(String processInstanceId, String name, Object value);

    void setVariableLocal(String name, Object value);

    void setVariableExecution(String name, Object value);

    void setVariableProcess(String name, Object value);

    Object getVariableProcess(String processInstanceId, String name);

    Object getVariableProcess(String name);

    Object getVariableLocal(String name);

    Object getVariableExecution(String name);

    /**
     * Removal is declared only at execution scope, and takes an explicit execution id.
     */
    void removeVariableExecution(String executionId, String name);

    Object getVariableLocal(String taskId, String name);

    Map<String, Object> getVariablesProcess(String processInstanceId);

    Map<String, Object> getVariablesLocal();

    Object getVariableByExecutionId(String executionId, String name);

    boolean existsVariableLocal(String name);

    boolean existsVariableExecution(String name);

    boolean existsVariableProcess(String name);

}
