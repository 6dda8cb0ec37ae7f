/*
 * Wraps a Camunda Task for display. It exposes the task's id, assignee and name, which are null
 * when no task is set. It also gives the days waited, a wait category with its CSS class, and
 * attached detail beans. The wait category starts as SUCESS and can be changed through
 * setTypeWait.
 */
package com.pelredex.bpm;

import com.pelredex.annotation.ArchTaskBean;
import com.pelredex.util.DateUtils;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.camunda.bpm.engine.task.Task;

/**
 * Classe base para as L.M.T
 * Trabalha em conjunto com as classes {@link BpmFacade} e {@link BaseListTaskAction}, {@link BaseTaskDetailBean}
 */
@ArchTaskBean
public abstract class BaseTaskBean implements IBaseTaskBean {

    private Task task;
    private WaitType typeWait = WaitType.SUCESS;
    private List<BaseTaskDetailBean> listDetail = new ArrayList<>();

    @Override
    public String getId() {
        return task == null ? null : task.getId();
    }

    @Override
    public String getAssignee() {
        return task == null ? null : task.getAssignee();
    }

    @Override
    public String getName() {
        return task == null ? null : task.getName();
    }

    @Override
    public Long getDayWait() {
        Long dayWait = null;
        if (task != null) {
            // Counts whole days from today back to the creation date. For a past task this is
            // negative, so the sign is flipped below: a task created three days ago gives -3,
            // returned as 3.
            dayWait = ChronoUnit.DAYS.between(LocalDate.now(), DateUtils.toLocalDate(task.getCreateTime()));
            if (dayWait < 0) {
                dayWait = (dayWait * -1);
            }
        }
        return dayWait;
    }

    @Override
    public WaitType getTypeWait() {
        return typeWait;
    }

    @Override
    public void setTypeWait(WaitType typeWait) {
        this.typeWait = typeWait;
    }

    @Override
    public String getClassCss() {
        return typeWait.getClassCss();
    }

    @Override
    public List<BaseTaskDetailBean> getListDetail() {
        return listDetail;
    }

    @Override
    public void addDetail(BaseTaskDetailBean detail) {
        listDetail.add(detail);
    }

    @Override
    public Task getTask() {
        return task;
    }

    @Override
    public void setTask(Task task) {
        this.task = task;
    }
}
