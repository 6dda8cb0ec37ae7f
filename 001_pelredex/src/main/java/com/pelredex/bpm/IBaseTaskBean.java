package com.pelredex.bpm;

import java.util.List;

import org.camunda.bpm.engine.task.Task;

/**
 * Interface Base para as task
 */
public interface IBaseTaskBean {

    /**
     * Retorna o id da Task
     *
     * @return String id
     */
    String getId();

    /**
     * Retorna o assignee
     *
     * @return String assignee
     */
    String getAssignee();

    /**
     * Retona o name da Task
     *
     * @return String name
     */
    String getName();

    /**
     * In BaseTaskBean, whole days since creation, never negative, and null when no task is set.
     */
    Long getDayWait();

    WaitType getTypeWait();

    void setTypeWait(WaitType typeWait);

    /**
     * Taken from the current wait type.
     */
    String getClassCss();

    List<BaseTaskDetailBean> getListDetail();

    void addDetail(BaseTaskDetailBean detail);

    Task getTask();

    void setTask(Task task);

}
