/*
 * Persists SigiloEntity rows in a transaction of their own, independent of the caller.
 */
package com.pelredex.crud.manager;

import com.pelredex.crud.entity.SigiloEntity;

import javax.ejb.Singleton;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Singleton
public class SigiloManager extends BaseManager<SigiloEntity> implements ISigiloManager {

    /**
     * REQUIRES_NEW suspends any caller transaction; flush sends the insert before this one
     * commits.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void inclui(SigiloEntity sigilo) {
        getEntityManager().persist(sigilo);
        getEntityManager().flush();
    }
}
