package com.pelredex.bpm;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.cdi.SessionInformation;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.user.UserInformation;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.engine.runtime.ProcessInstance;
import org.camunda.bpm.engine.task.Task;

/**
 * Interface para consumo de métodos (services) do {@link ProcessEngine}
 * Trabalha em conjunto com as classes {@link BaseListTaskAction} e {@link BaseTaskBean}
 */

public class BpmFacade implements Serializable {

    @Inject
    private ProcessEngine processEngine;

    @Inject
    private RepositoryService repositoryService;

    @Inject
    private ISearch search;

    @Inject
    private SessionInformation sessionInformation;

    @Inject
    private ITaskSession taskSession;

    @Inject
    private IVariable variable;

    @Inject
    private UserInformation userInformation;

    @Inject
    private MultiTenant multiTenant;

    public ISearch getSearch() {
        return search;
    }

    public ITaskSession getTaskSession() {
        return taskSession;
    }

    public IVariable getVariable() {
        return variable;
    }

    /**
     * True while a task is held in the task session. startTask sets it before redirecting to a
     * form, and endTask clears it.
     */
    public boolean isRunning() {
        return taskSession.getTask().isPresent();
    }

    /**
     * Assume a posse de uma tarefa
     *
     * @param task  tarefa corrente
     * @param login login do candidateUser
     */
    public void claim(Task task, String login) {
        processEngine
                .getTaskService()
                .claim(task.getId(), login);
    }

    /**
     * Assume a posse de uma tarefa
     *
     * @param login login = candidateUser
     */
    public void claim(String login) {
        // Acts on the task held in the session. With no task held, the call does nothing, as in
        // the other overloads without a task.
        Optional<Task> opt = taskSession.getTask();
        if (opt.isPresent()) {
            processEngine
                    .getTaskService()
                    .claim(opt.get().getId(), login);
        }
    }

    /**
     * Completa a execução da tarefa e remove a task da session
     *
     * @param task      tarefa corrente
     * @param variables variaveis do Bpm
     */
    public void endTask(Task task, Map<String, Object> variables) {
        processEngine
                .getTaskService()
                .complete(task.getId(), variables);
        // Runs only after complete returns, so a failed completion keeps the session task. It
        // clears whatever task the session holds, even a different one.
        taskSession.removeTaskSession();
    }

    /**
     * Completa a execução da tarefa sem incluir variaveis e remove a task da session
     *
     * @param variables variaveis do Bpm
     */
    public void endTask(Map<String, Object> variables) {
        Optional<Task> opt = taskSession.getTask();
        if (opt.isPresent()) {
            processEngine
                    .getTaskService()
                    .complete(opt.get().getId(), variables);

            taskSession.removeTaskSession();
        }
    }

    /**
     * Completa a execução da tarefa sem incluir variaveis e remove a task da session
     *
     * @param task tarefa corrente
     */
    public void endTask(Task task) {
        processEngine
                .getTaskService()
                .complete(task.getId());

        // Clears the session task even when the completed task was not the one held there.
        taskSession.removeTaskSession();
    }

    /**
     * Completa a execução da tarefa corrente
     */
    public void endTask() {
        Optional<Task> opt = taskSession.getTask();
        if (opt.isPresent()) {
            processEngine
                    .getTaskService()
                    .complete(opt.get().getId());

            taskSession.removeTaskSession();
        }
    }

    /**
     * Libera a tarefa de qualquer posse
     *
     * @param task tarefa corrente
     */
    public void revokeTask(Task task) {
        // A null or empty assignee is rejected with a bundle message. The check reads the passed
        // object, not the engine's current state.
        if (task.getAssignee() == null || task.getAssignee().isEmpty()) {
            throw new TaskException(BundleUtils.messageBundle("message.taskNaoAtribuida"));
        }
        // A null assignee leaves the task unclaimed.
        processEngine
                .getTaskService()
                .setAssignee(task.getId(), null);
    }

    /**
     * Remove a tarefa do candidateUser
     *
     * @param task  tarefa corrente
     * @param login login do candidateUser
     */
    public void removeUserTask(Task task, String login) {
        processEngine
                .getTaskService()
                .deleteCandidateUser(task.getId(), login);
    }

    /**
     * Remove a tarefa do candidateUser
     *
     * @param login login = candidateUser
     */
    public void removeUserTask(String login) {
        Optional<Task> opt = taskSession.getTask();
        if (opt.isPresent()) {
            processEngine
                    .getTaskService()
                    .deleteCandidateUser(opt.get().getId(), login);
        }
    }

    /**
     * Inicia a executação da tarefa, se tiver tela de execução direciona para a tela
     * se não completa a tarefa e remove a mesma da session
     *
     * @param task      tarefa corrente
     * @param variables variaveis do Bpm
     */
    public void startTask(Task task, Map<String, Object> variables) {
        // Uses the passed object as it is. Unlike startTask(Task), it neither re-queries the task
        // nor initializes form keys.
        if (task.getAssignee() != null && !task.getAssignee().isEmpty()) {
            // Without a form key there is no screen, so the task is completed at once. With one,
            // it is stored in the session before the redirect so the form can find it.
            if (task.getFormKey() == null || task.getFormKey().isEmpty()) {
                endTask(task, variables);
            } else {
                this.taskSession.addTaskSession(task);
                JsfUtils.redirect(task.getFormKey());
            }
        } else {
            throw new TaskException("Essa task precisa ser atribuída antes de ser executada");
        }
    }

    /**
     * Inicia a executação da tarefa, se tiver tela de execução direciona para a tela
     * se não completa a tarefa e remove a mesma da session
     *
     * @param taskExecute tarefa corrente
     */
    public void startTask(Task taskExecute) {
        // Re-reads the task by id with form keys initialized, so assignee and form key come from
        // the engine, not the caller's copy. If the task no longer exists, singleResult gives null
        // and the next line throws.
        Task task = processEngine.getTaskService().createTaskQuery().taskId(taskExecute.getId()).initializeFormKeys().singleResult();
        if (task.getAssignee() != null && !task.getAssignee().isEmpty()) {
            if (task.getFormKey() == null || task.getFormKey().isEmpty()) {
                endTask(task);
            } else {
                this.taskSession.addTaskSession(task);
                JsfUtils.redirect(task.getFormKey());
            }
        } else {
            throw new TaskException("Essa task precisa ser atribuída antes de ser executada");
        }
    }

    /**
     * Inicia a executação da tarefa, se tiver tela de execução direciona para a tela
     * se não completa a tarefa e remove a mesma da session
     *
     * @param taskExecute tarefa corrente
     */
    public void startTaskNotAssignee(Task taskExecute) {
        // Same re-query as startTask(Task) but with no assignee check, so an unclaimed task can
        // also be run.
        Task task = processEngine.getTaskService().createTaskQuery().taskId(taskExecute.getId()).initializeFormKeys().singleResult();
        if (task.getFormKey() == null || task.getFormKey().isEmpty()) {
            endTask(task);
        } else {
            this.taskSession.addTaskSession(task);
            JsfUtils.redirect(task.getFormKey());
        }
    }

    /**
     * Inicia um fluxo/task
     *
     * @param processDefinitionId id do bpmn para iniciar
     * @param variables           variables do bpmn (type= Map<String, Object>)
     */
    public String startWorkFlow(String processDefinitionId, Map<String, Object> variables) {
        // The current user's id becomes the candidate user.
        return startWorkFlow(processDefinitionId, variables, userInformation.get().getId());
    }

    /**
     * Inicia um fluxo/task
     *
     * @param processDefinitionId id do bpmn para iniciar
     * @param userId              id do usuario que será colocado como candidateUser
     */
    public String startWorkFlow(String processDefinitionId, Long userId) {
        return startWorkFlow(processDefinitionId, null, userId);
    }

    /**
     * Inicia um fluxo/task
     *
     * @param processDefinitionId id do bpmn para iniciar
     * @param variables           variables do bpmn (type= Map<String, Object>)
     * @param userId              id do usuario que será colocado como candidateUser
     */
    public String startWorkFlow(String processDefinitionId, Map<String, Object> variables, Long userId) {
        ProcessInstance processInstance;
        // A null map selects the start call without variables.
        if (variables == null) {
            // The argument is used as a process definition key, so the latest deployed version for
            // that key starts.
            processInstance = processEngine.getRuntimeService().startProcessInstanceByKey(processDefinitionId);
        } else {
            processInstance = processEngine.getRuntimeService().startProcessInstanceByKey(processDefinitionId, variables);
        }

        // Only tasks that exist right after the start get userId as candidate user. Tasks reached
        // later get none from here. userId must not be null, since toString is called on it.
        search.searchAllTaskByProcessInstanceId(processInstance.getProcessInstanceId()).forEach(t -> addCandidateUser(t.getId(), userId.toString()));

        return processInstance.getProcessInstanceId();
    }

    /**
     * Adiciona um novo candidateGroup a tarefa
     *
     * @param task  tarefa corrente
     * @param login usario que será colocado como candidateUser
     */
    public void addCandidateGroup(Task task, String login) {
        // The login argument is passed as the candidate group id.
        processEngine
                .getTaskService()
                .addCandidateGroup(task.getId(), login);
    }

    /**
     * Adiciona um novo candidateUser a tarefa corrente
     *
     * @param login login
     */
    public void addCandidateUser(String login) {
        Optional<Task> opt = taskSession.getTask();
        if (opt.isPresent()) {
            addCandidateUser(opt.get().getId(), login);
        }
    }

    /**
     * Adiciona um novo candidateUser a tarefa
     *
     * @param taskId id da task
     * @param login  login
     */
    public void addCandidateUser(String taskId, String login) {
        processEngine
                .getTaskService()
                .addCandidateUser(taskId, login);
    }

    /**
     * Exibe o fluxograma da tarefa
     *
     * @param task tarefa
     */
    public void viewDiagram(Task task) {
        // The task id goes into both the JSF session and SessionInformation before the redirect.
        // The diagram path is relative to the current view.
        JsfUtils.setAtributoSessao("taskId", task.getId());
        sessionInformation.put("taskId", task.getId());
        JsfUtils.redirect("../bpmn/diagram.jsf");
    }

    /**
     * Remove um id de processo
     *
     * @param processInstanceId id do processo
     * @param reason            motivo
     */
    public void deleteProcessInstance(String processInstanceId, String reason) {
        processEngine.getRuntimeService().deleteProcessInstance(processInstanceId, reason);
    }

    /**
     * Publica um fluxograma
     *
     * @param resourceName nome do fluxograma
     * @param resource     bpmn file
     * @return deploymentID id deste deploy
     * @throws IOException Exceção
     */
    public String deployBpmn(String resourceName, InputStream resource) throws IOException {
        // The deployment name is the resource name up to its first dot, so "order.v2.bpmn" gives
        // "order". A name without a dot makes substring throw.
        String deploymentID = repositoryService.createDeployment()
                .addInputStream(resourceName, resource)
                .name(resourceName.substring(0, resourceName.indexOf('.')))
                .deploy()
                .getId();
        LogUtils.warning("BPMN: " + deploymentID + " PUBLICADO");
        return deploymentID;
    }
}
