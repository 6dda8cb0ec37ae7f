/*
 * Reads and writes Camunda variables in three scopes: task-local through TaskService,
 * execution-local through RuntimeService, and process-wide. Overloads that take an id act on that
 * task, execution or process instance directly. Overloads without an id use the task held by
 * TaskSession. When no task is stored there, setters do nothing and getters return null, an empty
 * map or false.
 */
package com.pelredex.bpm;

import com.pelredex.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.exception.NullValueException;

/**
 * Implementation de variaveis do processo.
 */
class Variable implements IVariable {
	
	@Inject
	private ProcessEngine processEngine;
	
	@Inject
	private TaskSession taskSession;

    @Override
    public void setVariableLocal(String taskId, Map<String, Object> variables) {
        processEngine.getTaskService().setVariablesLocal(taskId, variables);
    }
    
    @Override
    public void setVariableExecution(String executionId, Map<String, Object> variables) {
        // Writes only to the execution's own scope, not to the process instance.
        processEngine.getRuntimeService().setVariablesLocal(executionId, variables);
    }

    @Override
    public void setVariableProcess(Map<String, Object> variables) {
    	final var opt = taskSession.getTask();
    	if(opt.isPresent()) {
    		// Non-local setVariables lets the engine place each variable in an enclosing scope
    		// rather than on the task itself, unlike setVariablesLocal above.
    		processEngine.getTaskService().setVariables(opt.get().getId(), variables);
    	}
    }

    @Override
    public void setVariableLocal(String taskId, String key, Object value) {
        processEngine.getTaskService().setVariableLocal(taskId, key, value);
    }
    
    @Override
    public void setVariableExecution(String executionId, String key, Object value) {
        processEngine.getRuntimeService().setVariableLocal(executionId, key, value);
    }

    @Override
    public void setVariableProcess(String processInstanceId, String key, Object value) {
       // processInstanceId is used as an execution id, so the value is written at the
       // process-instance level.
       processEngine.getRuntimeService().setVariable(processInstanceId, key, value);
    }
    
    @Override
    public void setVariableLocal(String key, Object value) {
    	final var opt = taskSession.getTask();
    	if(opt.isPresent()) {
    		processEngine.getTaskService().setVariableLocal(opt.get().getId(), key, value);
    	}
    }
    
    @Override
    public void setVariableExecution(String key, Object value) {
    	final var opt = taskSession.getTask();
    	if(opt.isPresent()) {
    		processEngine.getRuntimeService().setVariableLocal(opt.get().getExecutionId(), key, value);
    	}
    }
    
    @Override
    public void setVariableProcess(String key, Object value) {
    	final var opt = taskSession.getTask();
    	if(opt.isPresent()) {
    		// Non-local write through the task, so the variable is stored in an enclosing scope
    		// rather than only on the task.
    		processEngine.getTaskService().setVariable(opt.get().getId(), key, value);
    	}
    }

    @Override
    public Object getVariableProcess(String processInstanceId, String key) {
    	return processEngine.getRuntimeService().getVariable(processInstanceId, key);
    }
    
    @Override
    public Object getVariableProcess(String key) {
    	final var opt = taskSession.getTask();
    	if(opt.isPresent()) {
    		// Non-local read through the task: the engine looks at the task and then its enclosing
    		// scopes.
    		return processEngine.getTaskService().getVariable(opt.get().getId(), key);
    	}
    	return null;
    }
    
    @Override
    public Object getVariableLocal(String key) {
    	final var opt = taskSession.getTask();
    	if(opt.isPresent()) {
    		return processEngine.getTaskService().getVariableLocal(opt.get().getId(), key);
    	}
    	return null;
    }
    
    @Override
    public Object getVariableExecution(String key) {
    	final var opt = taskSession.getTask();
    	if(opt.isPresent()) {
   		 // Reads only the execution's own scope, so values stored on the process instance are not
   		 // returned here.
   		 return processEngine.getRuntimeService().getVariableLocal(opt.get().getExecutionId(), key);
    	}
    	return null;
    }
    
    @Override
    public void removeVariableExecution(String executionId, String key) {
        processEngine.getRuntimeService().removeVariable(executionId, key);
    }

    @Override
    public Object getVariableLocal(String taskId, String key) {
       return processEngine.getTaskService().getVariableLocal(taskId, key);
    }

    @Override
    public Map<String, Object> getVariablesProcess(String processInstanceId) {
        return processEngine.getRuntimeService().getVariables(processInstanceId);
    }

    @Override
    public Map<String, Object> getVariablesLocal() {
    	final var opt = taskSession.getTask();
    	if(opt.isPresent()) {
    		return processEngine.getTaskService().getVariablesLocal(opt.get().getId());
    	}
    	// Without a session task, callers get a new, empty, modifiable map rather than null.
    	return new HashMap<>();
    }

    @Override
    public Object getVariableByExecutionId(String executionId, String key) {
        // Non-local read, so a variable defined on a parent scope of this execution is also
        // returned.
        return  processEngine.getRuntimeService().getVariable(executionId, key);
    }
    
    @Override
    public boolean existsVariableLocal(String key) {
    	final var opt = taskSession.getTask();
    	// A variable that exists but holds null counts as absent here, because only a non-null
    	// value makes this true.
    	return opt.isPresent() && processEngine.getTaskService().getVariableLocal(opt.get().getId(), key) != null;
    }
    
    @Override
    public boolean existsVariableExecution(String key) {
    	final var opt = taskSession.getTask();
    	// Unlike getVariableExecution, this check uses the non-local getVariable, so a value in
    	// any enclosing scope makes it true; a null value counts as absent.
    	return opt.isPresent() && processEngine.getRuntimeService().getVariable(opt.get().getExecutionId(), key) != null;
    }

	@Override
	public boolean existsVariableProcess(String key) {
		final var opt = taskSession.getTask();
    	if(!opt.isPresent()) {
    		return false;
    	}
    	try {
	    	// Only the key's presence in the map is checked, so here a variable whose value is
	    	// null still counts as existing.
	    	return processEngine.getTaskService().getVariables(opt.get().getId())
	    			.entrySet().stream().anyMatch(c -> c.getKey().equals(key));
    	} catch(final NullValueException ne) {
    		// A NullValueException from the engine is logged and reported as "not existing"
    		// instead of reaching the caller.
    		LogUtils.generate(ne);
    		return false;
    	}
	}
}
