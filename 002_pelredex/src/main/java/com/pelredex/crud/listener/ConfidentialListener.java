/*
 * JPA entity listener that writes an access record whenever an entity whose class carries
 * @ArchConfidential is inserted, updated, removed or loaded. Each lifecycle callback maps to one
 * ActionCrudType and delegates to persistDataBase. That method takes the session user and a
 * CDI-provided IConfidential record, fills in the action, timestamp, user id, entity id and simple
 * class name, and persists the record through a CDI-resolved EntityManager. Every failure ends up
 * as a ConfidentialException.
 */
package com.pelredex.crud.listener;

import com.pelredex.annotation.ArchConfidential;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.cdi.CdiUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.IConfidential;
import com.pelredex.exception.ConfidentialException;
import com.pelredex.type.ActionCrudType;
import com.pelredex.user.IUser;
import com.pelredex.user.UserInformation;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.PostLoad;
import javax.persistence.PostPersist;
import javax.persistence.PostRemove;
import javax.persistence.PostUpdate;
import javax.transaction.Transactional;

public class ConfidentialListener {

	@PostPersist
	@Transactional(Transactional.TxType.REQUIRES_NEW)
	public void posPersist(Object baseEntity) {
		persistDataBase((IBaseEntity) baseEntity, ActionCrudType.INSERT);
	}

	@PostUpdate
	@Transactional(Transactional.TxType.REQUIRES_NEW)
	public void postUpdate(Object baseEntity) {
		persistDataBase((IBaseEntity) baseEntity, ActionCrudType.CHANGE);
	}

	@PostRemove
	@Transactional(Transactional.TxType.REQUIRES_NEW)
	public void postRemove(Object baseEntity) {
		persistDataBase((IBaseEntity) baseEntity, ActionCrudType.DELETE);
	}

	@PostLoad
	@Transactional(Transactional.TxType.REQUIRES_NEW)
	public void postLoad(Object baseEntity) {
		// Because this runs on every load, each read of a confidential entity also produces a
		// CONSULT record.
		persistDataBase((IBaseEntity) baseEntity, ActionCrudType.CONSULT);
	}

	public void persistDataBase(IBaseEntity baseEntity, ActionCrudType acao) {

		// Entity classes without @ArchConfidential return here, before any CDI lookup, so they
		// need no session user.
		if (!baseEntity.getClass().isAnnotationPresent(ArchConfidential.class)) {
			return;
		}

		try {
			UserInformation userInformation = CdiUtils.getInstanceReference(UserInformation.class);
			IUser usuario = userInformation.get();

			if (usuario == null) {
				throw new ConfidentialException(BundleUtils.messageBundle("message.usuarioNaoLocalizadoSessao"));
			}

			IConfidential confidential = CdiUtils.getInstanceReference(IConfidential.class);

			// The IConfidential bean's class must itself declare @Entity, since it is handed to
			// em.persist below.
			if (confidential.getClass().getDeclaredAnnotation(Entity.class) == null) {
				throw new ConfidentialException(BundleUtils.messageBundle("message.entityConfidentialNotFoundByCdi"));
			}

			EntityManager em = CdiUtils.getInstanceReference(EntityManager.class);
			confidential.setAction(acao);
			confidential.setDateHour(new Date());
			confidential.setUser(usuario.getId());
			confidential.setEntityId(baseEntity.getId());
			confidential.setEntityName(baseEntity.getClass().getSimpleName());

			em.persist(confidential);

		} catch (Exception ex) {
			// This rewraps every exception, including the ConfidentialExceptions thrown above,
			// into a new ConfidentialException carrying only the message; the original cause and
			// stack trace are not kept.
			throw new ConfidentialException(ex.getMessage());
		}
	}

}
