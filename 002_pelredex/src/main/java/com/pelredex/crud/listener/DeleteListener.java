/*
 * Stops the removal of an entity that other entities still reference. The check runs before a
 * physical remove, and before an update that sets a logical-exclusion timestamp, by calling
 * RelationshipAnotherEntity.verify with a CDI-resolved EntityManager.
 */
package com.pelredex.crud.listener;

import com.pelredex.crud.entity.ICrudEntity;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.EntityManager;
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;

public class DeleteListener {

	@PreUpdate
	public void preRemoveLogic(ICrudEntity entity) {
		// Ordinary updates, where no logical-exclusion timestamp is set, skip the reference check.
		if(entity.getDateHourLogicExclusion() == null) {
			return;
		}
		
		CDI.current().select(RelationshipAnotherEntity.class).get().verify(CDI.current().select(EntityManager.class).get(), entity);
	}

	@PreRemove
	public void preRemove(ICrudEntity entity) {		
		CDI.current().select(RelationshipAnotherEntity.class).get().verify(CDI.current().select(EntityManager.class).get(), entity);
	}

}
