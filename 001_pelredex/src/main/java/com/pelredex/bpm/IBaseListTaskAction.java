package com.pelredex.bpm;

import com.pelredex.crud.action.IDivListFilter;

import java.io.Serializable;
import java.util.List;

/**
 * Interface base para as listas
 *
 * @param <E> Type BasicBean
 */
public interface IBaseListTaskAction<E> extends IDivListFilter<E>, Serializable {
    String getName();

    /**
     * Numero que será usado para ordernar a list na tela com mais de uma list
     *
     * @return int Numero
     */
    Integer getOrderTab();

    /**
     * Execulta a pesquisa
     */
    void executeSearch();

    /**
     * Source for getListTaskFiltered and getListTaskName. BaseListTaskAction reads it again on
     * every call of those.
     */
    List<E> getListTask();

    BpmFacade getBpmFacade();

    String getTaskNameFilter();

    void setTaskNameFilter(String taskNameFilter);

    List<String> getListTaskName();

    void viewDiagram(E task);

    void executeTask(E task);

    /**
     * Unlike executeTask, starts the task without requiring an assignee.
     */
    void assigneeExecuteTask(E task);

    void assigneeTask(E task);

    void revokeTask(E task);

    List<E> getListTaskFiltered();

    /**
     * At most four tasks of the filtered list, starting at indexStart.
     */
    List<E> nextFourListTaskFiltered(int indexStart);
}
