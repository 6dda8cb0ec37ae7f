/*
 * JPA entity listener that logs access to entities whose class carries @ArchConfidential. Each of
 * the four lifecycle callbacks (after insert, update, delete and load) passes its own
 * ActionCrudType to persistDataBase. That method builds a SigiloEntity holding the action, the
 * current time, the session user id, the entity id and the entity's simple class name, and saves
 * it through the ISigiloManager obtained from ManagerFactory.
 */
package com.pelredex.crud.listener;

import com.pelredex.annotation.ArchConfidential;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.cdi.CdiUtils;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.entity.SigiloEntity;
import com.pelredex.crud.manager.ISigiloManager;
import com.pelredex.crud.manager.ManagerFactory;
import com.pelredex.type.ActionCrudType;
import com.pelredex.user.IUser;
import com.pelredex.user.UserInformation;

import java.util.Date;

import javax.persistence.PostLoad;
import javax.persistence.PostPersist;
import javax.persistence.PostRemove;
import javax.persistence.PostUpdate;

/**
 * Listener para CRUD de dados confidenciais
 */
public class ConfidentialListener {

	@PostPersist
	public void postPersist(ICrudEntity crudEntity) {
		persistDataBase(crudEntity, ActionCrudType.INSERT);
	}

	@PostUpdate
	public void postUpdate(ICrudEntity crudEntity) {
		persistDataBase(crudEntity, ActionCrudType.CHANGE);
	}

	@PostRemove
	public void postRemove(ICrudEntity crudEntity) {
		persistDataBase(crudEntity, ActionCrudType.DELETE);
	}

	@PostLoad
	public void postLoad(ICrudEntity crudEntity) {
		persistDataBase(crudEntity, ActionCrudType.CONSULT);
	}

	private void persistDataBase(ICrudEntity crudEntity, ActionCrudType acao) {
		// Entities without the annotation return here, before any lookup or write.
		if (!crudEntity.getClass().isAnnotationPresent(ArchConfidential.class)) {
			return;
		}
		try {
			UserInformation userInformation = CdiUtils.getInstanceReference(UserInformation.class);
			IUser usuario = userInformation.get();
			// A missing session user becomes an exception that the catch below rethrows.
			if (usuario == null) {
				throw new Exception(BundleUtils.messageBundle("message.usuarioNaoLocalizadoSessao"));
			}
			ISigiloManager sigiloManager = ManagerFactory.get(ISigiloManager.class);
			SigiloEntity sigilo = new SigiloEntity();
			sigilo.setAcao(acao);
			sigilo.setDataHora(new Date());
			sigilo.setUsuarioId(usuario.getId());
			sigilo.setEntidadeId(crudEntity.getId());
			sigilo.setEntidade(crudEntity.getClass().getSimpleName());
			sigiloManager.inclui(sigilo);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}
	}

}
