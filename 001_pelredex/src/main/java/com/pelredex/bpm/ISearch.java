package com.pelredex.bpm;

import java.util.List;

import org.camunda.bpm.engine.task.Task;

/**
 * Interface base para consulta de task's no {@link org.camunda.bpm.engine.ProcessEngine}
 */
public interface ISearch {

    /**
     * Pesquisa todas as task's
     *
     * @return lista de task
     */
    List<Task> searchAllTask();

    /**
     * Pesquisa todas as task's por processDefinitionKey
     *
     * @param processDefinitionKey ID do .bpmn (processo)
     * @return lista de Task
     */
    List<Task> searchAllTaskByProcessDefinition(String processDefinitionKey);

    /**
     * Pesquisa todas as task's por processDefinitionKey e user
     *
     * @param processDefinitionKey ID do .bpmn (processo)
     * @param user                 ID do usuario vinculado a task
     * @return lista de task's
     */
    List<Task> searchAllTaskByProcessDefinitionAndUser(String processDefinitionKey, String user);

    /**
     * Pesquisa todas as task's por processDefinitionKey e candidateGroup
     *
     * @param processDefinitionKey ID do .bpmn (processo)
     * @param candidateGroup       ID do grupo vinculado a task
     * @return lista de task's
     */
    List<Task> searchAllTaskByProcessDefinitionAndGroup(String processDefinitionKey, String candidateGroup);

    /**
     * Pesquisa todas as task's por processDefinitionKey, user ou groupName
     *
     * @param processDefinitionKey ID do .bpmn (processo)
     * @param user                 ID user vinculado a task
     * @param groupName            ID grupo vinculado a task
     * @return lista de task's
     */
    List<Task> searchAllTaskByProcessDefinitionAndGroupOrUser(String processDefinitionKey, String user, String groupName);

    /**
     * Pesquisa todas as task's por processDefinitionKey, user ou groupName e variable
     *
     * @param processDefinitionKey ID do .bpmn (processo)
     * @param user                 ID user vinculado a task
     * @param groupName            ID grupo vinculado a task
     * @param variableName         Nome da Variavel
     * @param variableValue        Valor da Variavel
     * @return lista de task's
     */
    List<Task> searchAllTaskByProcessDefinitionAndGroupOrUserAndVariable(String processDefinitionKey, String user, String groupName, String variableName, Object variableValue);

    /**
     * Pesquisa todas as task's por grupos candidatos e usuario candidato
     *
     * @param taskCandidateUser    ID user vinculado a task
     * @param taskCandidateGroup   ID grupo vinculado a task
     * @return lista de task's
     */
    List<Task> searchTaskByGroupAndUser(List<String> taskCandidateGroup, String taskCandidateUser);

    /**
     * Pesquisa todas as task's por assignee
     *
     * @param assignee assignee
     * @return lista de task's
     */
    List<Task> searchTaskByAssignee(String assignee);

    /**
     * Pesquisa todas as task's pelo processInstanceId
     *
     * @param processInstanceId ID do processo
     * @return lista de task's
     */
    List<Task> searchAllTaskByProcessInstanceId(String processInstanceId);

    /**
     * Pesquisa todas as task's por caseExecutionId
     *
     * @param caseExecutionId ID Gerado pelo BPMN
     * @return lista de task's
     */
    List<Task> searchAllTaskByCaseExecutionId(String caseExecutionId);

    /**
     * Pesquisa todas as task's por executionId
     *
     * @param executionId ID Gerado pelo BPMN
     * @return lista de task's
     */
    List<Task> searchAllTaskByExecutionId(String executionId);

    /**
     * Pesquisa todas as task's por candidateUser
     *
     * @param taskCandidateUser candidateUser
     * @return lista de task's
     */
    List<Task> searchAllTaskByUser(String taskCandidateUser);

    /**
     * Pesquisa a task pelo id
     *
     * @param taskId ID Gerado pelo BPMN
     * @return retorna a Task
     */
    Task searchTaskByTaskId(String taskId);

    /**
     * Pesquisa task baseada pelo nome e determinado valor de uma variavel local
     *
     * @param variableName      nome da variavel
     * @param variableLocalName valor da variavel
     * @return task
     */
    Task searchTaskByVariable(String variableName, Object variableLocalName);

    /**
     * Pesquisa task baseada pelo nome e determinado valor de uma variavel local
     *
     * @param variableName      nome da variavel
     * @param variableLocalName valor da variavel
     * @return taskId
     */
    String searchTaskIdByVariable(String variableName, Object variableLocalName);

    /**
     * Pesquisa task baseada pelo nome e determinado valor de uma variavel local
     *
     * @param variableName      nome da variavel
     * @param variableLocalName valor da variavel
     * @return List task
     */
    List<Task> searchAllTaskByVariable(String variableName, Object variableLocalName);

    /**
     * Pesquisa todas as task's por processInstanceId e taskCandidateGroup
     *
     * @param processInstanceId  id da instancia do processo
     * @param taskCandidateGroup grupo
     * @return lista de task's
     */
    List<Task> searchAllTaskByProcessInstanceIdAndTaskCandidateGroup(String processInstanceId, String taskCandidateGroup);


}
