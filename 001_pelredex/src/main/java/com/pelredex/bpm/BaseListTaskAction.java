/*
 * Supports a task-list screen. The injected search supplies filter tabs, rows and fields, and task
 * actions are passed to BpmFacade. On construction it restores the last search saved for the
 * concrete subclass and runs it. The task list comes from getListTask and executeSearch, which
 * subclasses provide. It can be narrowed by task name and paged four tasks at a time.
 */
package com.pelredex.bpm;

import com.pelredex.crud.pesquisa.FieldSearch;
import com.pelredex.user.UserInformation;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

/**
 * Classe base para as L.M.T
 * Trabalha em conjunto com as classes {@link BpmFacade} e {@link BaseTaskBean}
 *
 * @param <E> BaseBean
 */
public abstract class BaseListTaskAction<E extends BaseTaskBean> implements IBaseListTaskAction<E> {

    @Inject
    private BpmFacade bpmFacade;

    @Inject
    private com.pelredex.crud.pesquisa.ISearch<E> search;

    @Inject
    private UserInformation userInformation;

    /**
     * Task name chosen on screen. A null or empty value disables name filtering.
     */
    private String taskNameFilter;


    @Override
    public BpmFacade getBpmFacade() {
        return bpmFacade;
    }

    /**
     * Método que restaura/inicializa a pesquisa da tela
     */
    @PostConstruct
    private void init() {
        // The saved search is keyed by the runtime subclass, so each concrete list restores its
        // own criteria. The restore must come before executeSearch so the first query uses those
        // criteria.
        getSearch().restoreLastSearch(getClass());
        executeSearch();
    }

    @Override
    public List<String> getListTabFilter() {
        return search.abas();
    }

    @Override
    public Integer maxNumberRowFilter(String aba) {
        return search.maiorNumeroLinha(aba);
    }

    @Override
    public List<FieldSearch> listFieldSearch(String aba, Integer row) {
        return search.filtrosTelaLinhaOrdenadoColuna(aba, row);
    }

    @Override
    public Integer columnsFilter(String tab, Integer row) {
        return search.quantidadeColunas(tab, row);
    }

    @Override
    public com.pelredex.crud.pesquisa.ISearch<E> getSearch() {
        return search;
    }

    @Override
    public void viewDiagram(E task) {
        this.bpmFacade.viewDiagram(task.getTask());
    }

    @Override
    public void executeTask(E task) {
        this.bpmFacade.startTask(task.getTask());
    }

    @Override
    public void assigneeExecuteTask(E task) {
        this.bpmFacade.startTaskNotAssignee(task.getTask());
    }

    @Override
    public void assigneeTask(E task) {
        // Claims the task for the logged-in user's id as a string, then re-runs the search so the
        // list shows the new assignee.
        this.bpmFacade.claim(task.getTask(), userInformation.get().getId().toString());
        executeSearch();
    }

    /**
     * (Metodo Sobrescrito)
     * remove a responsabilidade de uma task
     *
     * @param task tarefa
     */
    @Override
    public void revokeTask(E task) {
        // The facade throws TaskException for an unassigned task, and in that case the search is
        // not re-run.
        this.bpmFacade.revokeTask(task.getTask());
        executeSearch();
    }

    @Override
    public void fillDataModelList() {
        executeSearch();
        search.saveLastSearch(getClass());
    }

    @Override
    public String getTaskNameFilter() {
        return taskNameFilter;
    }

    @Override
    public void setTaskNameFilter(String taskNameFilter) {
        this.taskNameFilter = taskNameFilter;
    }

    @Override
    public List<String> getListTaskName() {
        return getListTask().stream().map(t -> t.getTask().getName()).distinct().sorted().collect(Collectors.toList());
    }

    @Override
    public List<E> getListTaskFiltered() {
        // Keeps only tasks whose name matches the filter exactly and with the same case.
        return getListTask().stream().filter(t -> taskNameFilter == null || taskNameFilter.isEmpty() || t.getName().equals(taskNameFilter)).collect(Collectors.toList());
    }

    @Override
    public List<E> nextFourListTaskFiltered(int indexStart) {
        // Caps the end index at the filtered size. With 10 tasks, indexStart 8 returns tasks 8 to
        // 9, and indexStart 4 returns tasks 4 to 7. indexStart must lie between 0 and the size, or
        // subList throws.
        int indexEnd = (indexStart + 4) > getListTaskFiltered().size() ? getListTaskFiltered().size() : (indexStart + 4);
        return getListTaskFiltered().subList(indexStart, indexEnd);
    }

    @Override
    public void removeFieldSearch(String attributeOrId) {
        search.removeFiltro(attributeOrId);
    }

    @Override
    public void removeColumnDataTable(String attributeOrId) {
    }
}
