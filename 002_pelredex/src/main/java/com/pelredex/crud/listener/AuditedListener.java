/*
 * Hibernate Envers revision listener that stamps each new revision entity with the id of the user
 * found in the current session. Revision objects that do not implement IAudited are left
 * untouched.
 */
package com.pelredex.crud.listener;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.cdi.CdiUtils;
import com.pelredex.crud.entity.IAudited;
import com.pelredex.exception.ValidationException;
import com.pelredex.user.IUser;
import com.pelredex.user.UserInformation;

import org.hibernate.envers.RevisionListener;

public class AuditedListener implements RevisionListener {

	@Override
	public void newRevision(Object auditoriaEntity) {

		if (IAudited.class.isAssignableFrom(auditoriaEntity.getClass())) {

			UserInformation userInformation = CdiUtils.getInstanceReference(UserInformation.class);
			IUser usuario = userInformation.get();

			IAudited revision = (IAudited) auditoriaEntity;

			// The exception leaves newRevision before setUser, so a revision is never given a user
			// id when no session user exists.
			if (usuario == null) {
				throw new ValidationException(BundleUtils.messageBundle("message.usuarioNaoLocalizadoSessao"));
			}

			revision.setUser(usuario.getId());
		}
	}
}
