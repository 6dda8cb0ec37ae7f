/*
 * Looks up Camunda user tasks through the injected engine's TaskService and returns them with form
 * keys loaded. Most methods build one task query from the given filters, keep only active tasks
 * and sort by ascending priority, often with task name as a tie-break. The methods that combine
 * user and group access run two queries, concatenate the results and pass them to
 * unicasPorPrioridade, which drops repeated tasks and re-sorts by priority. The single-task
 * lookups instead return one match or fail.
 */
package com.pelredex.bpm;

import com.pelredex.bundle.BundleUtils;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.task.Task;

/**
 * Each method starts a new query from processEngine.getTaskService(), so no query state is shared
 * between calls.
 */
class Search implements ISearch {
    
    @Inject
    private ProcessEngine processEngine;

    @Override
    public List<Task> searchAllTask() {
        // active() leaves out suspended tasks, and initializeFormKeys() lets callers read
        // getFormKey on the returned tasks; every list query here applies both.
        return processEngine.getTaskService().createTaskQuery().active().orderByTaskPriority().asc().initializeFormKeys().list();
    }

    @Override
    public List<Task> searchAllTaskByProcessDefinition(final String processDefinitionKey) {
        // Ties in priority fall back to task name, so tasks of equal priority come back in a
        // stable alphabetical order.
        return processEngine.getTaskService().createTaskQuery()
                .active().processDefinitionKey(processDefinitionKey).orderByTaskPriority().asc()
                .orderByTaskName().asc().initializeFormKeys().list();
    }

    @Override
    public List<Task> searchAllTaskByProcessDefinitionAndUser(String processDefinitionKey, String user) {
        // Unlike the definition-only search, there is no name tie-break, so tasks of equal
        // priority stay in whatever order the engine returns.
        return processEngine.getTaskService().createTaskQuery().taskInvolvedUser(user)
                .processDefinitionKey(processDefinitionKey).active().orderByTaskPriority().asc().initializeFormKeys().list();
    }

    @Override
    public List<Task> searchAllTaskByProcessDefinitionAndGroupOrUser(String processDefinitionKey, String user, String group) {
        // Two separate queries are joined: user-involved tasks first, then group-candidate tasks,
        // each task once and the whole list by priority.
        final List<Task> taskList = processEngine.getTaskService().createTaskQuery()
                .processDefinitionKey(processDefinitionKey).taskInvolvedUser(user).active().orderByTaskPriority().asc().initializeFormKeys().list();
        // After addAll, a task that is both user-involved and a group candidate appears twice, and
        // the list is two sorted runs rather than one sorted list.
        taskList.addAll(processEngine.getTaskService().createTaskQuery()
                .processDefinitionKey(processDefinitionKey).taskCandidateGroup(group).active().orderByTaskPriority().asc().initializeFormKeys().list());
        // The helper keeps the first copy of each task, which is the one from the user query.
        return unicasPorPrioridade(taskList);
    }

    @Override
    public List<Task> searchAllTaskByProcessDefinitionAndGroupOrUserAndVariable(String processDefinitionKey,
            String user, String group, String nameVariable, Object valueVariable) {
        // Same two-query join as above, with both queries restricted to the one process variable
        // value.
        final List<Task> taskList = processEngine.getTaskService().createTaskQuery()
                .processDefinitionKey(processDefinitionKey).taskInvolvedUser(user).processVariableValueEquals(nameVariable, valueVariable)
                .active().orderByTaskPriority().asc().initializeFormKeys().list();
        // Both queries filter on the same name and value, so a task matches only when its process
        // holds exactly that value.
        taskList.addAll(processEngine.getTaskService().createTaskQuery()
                .processDefinitionKey(processDefinitionKey).taskCandidateGroup(group).processVariableValueEquals(nameVariable, valueVariable)
                .active().orderByTaskPriority().asc().initializeFormKeys().list());
        return unicasPorPrioridade(taskList);
    }

    @Override
    public List<Task> searchAllTaskByProcessDefinitionAndGroup(final String processDefinitionKey, final String group) {
        return processEngine.getTaskService()
                .createTaskQuery().active().processDefinitionKey(processDefinitionKey)
                .taskCandidateGroup(group).orderByTaskPriority().asc().orderByTaskName().asc()
                .initializeFormKeys().list();
    }

    /**
     * Matches only tasks whose assignee is exactly this user, not tasks where the user is merely a
     * candidate.
     */
    @Override
    public List<Task> searchTaskByAssignee(String assignee) {
        return processEngine.getTaskService().createTaskQuery().taskAssignee(assignee)
                .active().orderByTaskPriority().asc().initializeFormKeys().list();
    }

    @Override
    public List<Task> searchTaskByGroupAndUser(final List<String> listCandidateGroup, final String user) {
        final List<Task> taskList = processEngine.getTaskService().createTaskQuery().taskInvolvedUser(user)
                .active().orderByTaskPriority().asc().initializeFormKeys().list();
        // With a null or empty group list, the group query is skipped and only tasks the user is
        // involved in come back.
        if(listCandidateGroup!= null && !listCandidateGroup.isEmpty()) {
            // This group query has no process-definition filter, so candidate tasks from any
            // process are included.
            taskList.addAll(processEngine.getTaskService().createTaskQuery().taskCandidateGroupIn(listCandidateGroup)
                    .active().orderByTaskPriority().asc().initializeFormKeys().list());
        }
        return unicasPorPrioridade(taskList);
    }

    /**
     * Each task once, the whole list by priority; equal priorities keep their order.
     */
    private static List<Task> unicasPorPrioridade(final List<Task> taskList) {
        // toMap keyed by task id with a keep-first merge drops duplicates, and LinkedHashMap keeps
        // first-seen order; the stable sort then orders by priority. Example: A(50), B(20) from
        // the user query plus B(20), C(20) from the group query gives A, B, C and then B(20),
        // C(20), A(50).
        return taskList.stream().collect(Collectors.toMap(Task::getId, t -> t, (a, b) -> a, LinkedHashMap::new)).values().stream()
                .sorted(Comparator.comparingInt(Task::getPriority)).collect(Collectors.toList());
    }

    @Override
    public List<Task> searchAllTaskByProcessInstanceId(final String processInstanceId) {
        return processEngine.getTaskService().createTaskQuery().active().processInstanceId(processInstanceId)
                .orderByTaskPriority().asc().orderByTaskName().asc()
                .initializeFormKeys().list();
    }

    @Override
    public List<Task> searchAllTaskByUser(String user) {
        return processEngine.getTaskService().createTaskQuery().taskInvolvedUser(user)
                .active().orderByTaskPriority().asc()
                .initializeFormKeys().list();
    }

    @Override
    public Task searchTaskByTaskId(final String taskId) {
        // There is no active() filter, so a suspended task is also found; singleResult gives null
        // when nothing matches.
        return processEngine.getTaskService().createTaskQuery().taskId(taskId).initializeFormKeys().singleResult();
    }

    @Override
    public Task searchTaskByVariable(final String variable, final Object value) {
        // singleResult fails when more than one task holds this variable value and gives null when
        // none does; suspended tasks count too.
        return processEngine.getTaskService().createTaskQuery()
                .processVariableValueEquals(variable, value).initializeFormKeys().singleResult();
    }

    @Override
    public String searchTaskIdByVariable(final String variable, final Object value) {
        final List<Task> lista = processEngine.getTaskService()
                .createTaskQuery().processVariableValueEquals(variable, value).initializeFormKeys().list();
        // Exactly one matching task is required; zero or several matches raise a TaskException
        // with a bundle message.
        if (lista.isEmpty() || lista.size() > 1) {
            throw new TaskException(BundleUtils.messageBundle("message.quantidadeTaskInesperada"));
        }
        return lista.get(0).getId();
    }

    @Override
    public List<Task> searchAllTaskByVariable(String variable, Object value) {
        return processEngine.getTaskService()
                .createTaskQuery().active().processVariableValueEquals(variable, value)
                .orderByTaskPriority().asc().orderByTaskName().asc()
                .initializeFormKeys().list();
    }

    @Override
    public List<Task> searchAllTaskByCaseExecutionId(String caseExecutionId) {
        return processEngine.getTaskService().createTaskQuery().active().caseExecutionId(caseExecutionId)
                .orderByTaskPriority().asc().orderByTaskName().asc()
                .initializeFormKeys().list();
    }

    @Override
    public List<Task> searchAllTaskByExecutionId(String executionId) {
        return processEngine.getTaskService().createTaskQuery().active().executionId(executionId)
                .orderByTaskPriority().asc().orderByTaskName().asc()
                .initializeFormKeys().list();
    }

    @Override
    public List<Task> searchAllTaskByProcessInstanceIdAndTaskCandidateGroup(final String processInstanceId,
            final String taskCandidateGroup) {
        return processEngine.getTaskService().createTaskQuery().active().processInstanceId(processInstanceId)
                .taskCandidateGroup(taskCandidateGroup)
                .orderByTaskPriority().asc().orderByTaskName().asc()
                .initializeFormKeys().list();
    }
}
