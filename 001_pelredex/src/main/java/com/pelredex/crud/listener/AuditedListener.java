/*
 * Envers revision listener that stamps each new revision entity with the id of the user obtained
 * from the CDI-provided UserInformation.
 */
package com.pelredex.crud.listener;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.cdi.CdiUtils;
import com.pelredex.crud.entity.AuditoriaEntity;
import com.pelredex.exception.ValidationException;
import com.pelredex.user.IUser;
import com.pelredex.user.UserInformation;

import org.hibernate.envers.RevisionListener;

/**
 * Define o usuário responsável pela alteração
 */
public class AuditedListener implements RevisionListener {

	@Override
	public void newRevision(Object auditoriaEntity) {
		UserInformation userInformation = CdiUtils.getInstanceReference(UserInformation.class);
		IUser usuario = userInformation.get();
		// With no user available the revision is refused rather than stored without an author.
		if (usuario == null) {
			throw new ValidationException(BundleUtils.messageBundle("message.usuarioNaoLocalizadoSessao"));
		}
		// The cast assumes the configured revision entity is an AuditoriaEntity.
		AuditoriaEntity revision = (AuditoriaEntity) auditoriaEntity;
		revision.setUsuarioId(usuario.getId());
	}

}
