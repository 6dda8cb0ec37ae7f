/*
 * View-scoped task list: executeSearch asks the BPM search for the current user's tasks and wraps
 * each in a TarefaBean, getListTask hands back the last result, and iniciaAprovacao starts a
 * workflow and then refreshes.
 */
package com.pelredex.exemplo;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.bpm.BaseListTaskAction;
import com.pelredex.user.UserInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

/**
 * A lista de tarefas do usuário logado.
 */
@ArchViewScoped
public class TarefasAction extends BaseListTaskAction<TarefaBean> {

	private static final long serialVersionUID = 1L;

	@Inject
	private UserInformation userInformation;

	private List<TarefaBean> tarefas = new ArrayList<>();

	@Override
	public void executeSearch() {
		// The user id goes to the search as a string but to startWorkFlow as a Long; the list
		// starts empty and collect never yields null.
		tarefas = getBpmFacade().getSearch().searchAllTaskByUser(userInformation.get().getId().toString()).stream().map(task -> {
			final TarefaBean tarefa = new TarefaBean();
			tarefa.setTask(task);
			return tarefa;
		}).collect(Collectors.toList());
	}

	@Override
	public List<TarefaBean> getListTask() {
		return tarefas;
	}

	@Override
	public String getName() {
		return "Tarefas";
	}

	@Override
	public Integer getOrderTab() {
		return 1;
	}

	public void iniciaAprovacao() {
		getBpmFacade().startWorkFlow("aprovacao", userInformation.get().getId());
		// Searching again right away lets the new workflow's task appear without a separate
		// reload.
		executeSearch();
	}
}
