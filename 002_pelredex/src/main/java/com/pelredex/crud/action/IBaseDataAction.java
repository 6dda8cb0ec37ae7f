/*
 * Contract for a data screen bound to a facade of type F. It covers blocking and visibility of the
 * master and detail areas, an optional BPM task, menu methods dispatched by expression or method
 * path, and user and tenant context.
 */
package com.pelredex.crud.action;

import com.pelredex.bpm.TaskBpm;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.user.UserInformation;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Optional;
import java.util.function.Predicate;

public interface IBaseDataAction<F> extends Serializable {

	String getPageList();

	F getFacade();

	boolean isStartedWorkFlow();

	boolean isBlockedMaster();
	
	void setBlockedMaster(boolean blocked);

	boolean isBlockedDetail();
	
	void setBlockedDetail(boolean blocked);

	boolean isVisibleMaster();

	boolean isVisibleDetail();

	Optional<TaskBpm> getTask();

	void setTask(Optional<TaskBpm> task);

	boolean processRenderedEvaluation(Predicate predicate, IBaseEntity entidade);

	void processaMetodoActionMenuArch(String expressao) throws InvocationTargetException, IllegalAccessException;

	void processaMetodoActionMenuArch(String caminhoMetodo, IBaseEntity entidade)
			throws InvocationTargetException, IllegalAccessException;

	boolean processDisabledEvaluation(Predicate predicate, IBaseEntity entidade);

	/**
	 * The wildcard lets one implementation describe columns for detail grids of any entity type.
	 */
	ColumnsList columnsFromDataDetail(DataDetail<?> dataDetail);

	void viewDiagram();
	
	boolean isSystemTest();
	
	UserInformation getUserInformation();
	
	MultiTenant getMultiTenant();
	
	Class classEntity();
	
	void completeTask();
}
