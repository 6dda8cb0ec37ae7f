/*
 * JUnit test of BpmFacade on a Camunda engine inside a Weld bound session context. Before each
 * test it logs in user 7, activates a session backed by a plain map, deploys pedido.bpmn and
 * starts one pedido instance with cliente = Ana; after each test it tears the session down. One
 * test drives the single task through search, candidates, claim, revoke and completion. The other
 * sets and reads process, local and execution variables while the task is held in session.
 */
package com.pelredex.bpm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelredex.servidor.ServidorCdi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.enterprise.inject.spi.CDI;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.task.Task;
import org.jboss.weld.context.bound.BoundLiteral;
import org.jboss.weld.context.bound.BoundSessionContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A workflow driven through BpmFacade, inside a user's session.
 */
class BpmFacadeTest {

	/**
	 * Backing store for the bound session; the same map must be passed to associate and to
	 * dissociate.
	 */
	private final Map<String, Object> armazenamento = new HashMap<>();
	private BoundSessionContext sessao;
	private BpmFacade bpm;
	private String processo;

	@BeforeEach
	void inicia() throws Exception {
		ServidorCdi.login(7);
		bpm = ServidorCdi.bean(BpmFacade.class);
		// The session is activated before deploy and start, so every facade call in the test runs
		// inside it.
		sessao = CDI.current().select(BoundSessionContext.class, BoundLiteral.INSTANCE).get();
		sessao.associate(armazenamento);
		sessao.activate();
		bpm.deployBpmn("pedido.bpmn", getClass().getResourceAsStream("/bpmn/pedido.bpmn"));
		// A mutable copy is passed because Map.of builds an immutable map.
		processo = bpm.startWorkFlow("pedido", new HashMap<>(Map.of("cliente", "Ana")), 7L);
	}

	@AfterEach
	void sai() {
		// Deactivate comes before dissociate, the reverse of the setup order.
		sessao.deactivate();
		sessao.dissociate(armazenamento);
	}

	@Test
	void tasksFoundClaimedRevokedAndCompleted() {
		final ISearch search = bpm.getSearch();
		final Task task = search.searchAllTaskByProcessInstanceId(processo).get(0);
		assertEquals("Aprovar pedido", task.getName());
		assertTrue(ids(search.searchAllTaskByUser("7")).contains(task.getId()));
		assertTrue(ids(search.searchAllTaskByProcessDefinitionAndGroup("pedido", "gerentes")).contains(task.getId()));
		assertTrue(ids(search.searchAllTaskByProcessDefinitionAndGroupOrUser("pedido", "7", "ninguem")).contains(task.getId()));
		assertTrue(ids(search.searchAllTaskByProcessDefinitionAndGroupOrUserAndVariable("pedido", "7", "ninguem", "cliente", "Ana"))
				.contains(task.getId()));

		// Before anyone claims the task, both calls throw TaskException, so starting or revoking
		// needs an assignee.
		assertThrows(TaskException.class, () -> bpm.startTask(task));
		assertThrows(TaskException.class, () -> bpm.revokeTask(task));

		bpm.addCandidateUser(task.getId(), "bia");
		bpm.addCandidateGroup(task, "diretores");
		assertTrue(ids(search.searchAllTaskByUser("bia")).contains(task.getId()));
		assertTrue(ids(search.searchAllTaskByProcessDefinitionAndGroup("pedido", "diretores")).contains(task.getId()));
		// removeUserTask takes bia back out of the candidates, so the task no longer appears in
		// that user's search.
		bpm.removeUserTask(task, "bia");
		assertFalse(ids(search.searchAllTaskByUser("bia")).contains(task.getId()));

		bpm.claim(task, "7");
		assertEquals("7", search.searchTaskByTaskId(task.getId()).getAssignee());
		bpm.revokeTask(search.searchTaskByTaskId(task.getId()));
		assertNull(search.searchTaskByTaskId(task.getId()).getAssignee());

		bpm.claim(task, "7");
		assertEquals(List.of(task.getId()), ids(search.searchTaskByAssignee("7")));
		// Starting a claimed task completes it here: afterwards the task is gone and history shows
		// the whole instance finished.
		bpm.startTask(task);
		assertNull(search.searchTaskByTaskId(task.getId()));
		final ProcessEngine engine = CDI.current().select(ProcessEngine.class).get();
		assertTrue(engine.getHistoryService().createHistoricProcessInstanceQuery().processInstanceId(processo).finished().count() == 1);
	}

	@Test
	void variablesAndCurrentTask() {
		final Task task = bpm.getSearch().searchAllTaskByProcessInstanceId(processo).get(0);
		final IVariable variable = bpm.getVariable();
		// isRunning turns true once a task is put in the task session and false again after
		// removeTaskSession.
		assertFalse(bpm.isRunning());
		bpm.getTaskSession().addTaskSession(task);
		assertTrue(bpm.isRunning());

		// Calls without a process or execution id act on the task held in session. Local variables
		// stay on that task, so getVariablesProcess sees only cliente and total.
		variable.setVariableProcess("total", 10);
		variable.setVariableLocal("nota", "urgente");
		assertEquals(10, variable.getVariableProcess(processo, "total"));
		assertEquals(Map.of("cliente", "Ana", "total", 10), variable.getVariablesProcess(processo));
		assertEquals("urgente", variable.getVariableLocal("nota"));
		assertTrue(variable.existsVariableLocal("nota") && variable.existsVariableProcess("total"));

		variable.setVariableProcess(processo, "desconto", 2);
		assertEquals(2, variable.getVariableProcess("desconto"));
		variable.setVariableExecution(task.getExecutionId(), "etapa", "analise");
		assertEquals("analise", variable.getVariableByExecutionId(task.getExecutionId(), "etapa"));
		variable.removeVariableExecution(task.getExecutionId(), "etapa");
		assertNull(variable.getVariableByExecutionId(task.getExecutionId(), "etapa"));

		bpm.getTaskSession().removeTaskSession();
		assertFalse(bpm.isRunning());
		// With no task in session, the local lookup returns null instead of throwing.
		assertNull(variable.getVariableLocal("nota"));
	}

	private static List<String> ids(final List<Task> tasks) {
		return tasks.stream().map(Task::getId).collect(java.util.stream.Collectors.toList());
	}
}
