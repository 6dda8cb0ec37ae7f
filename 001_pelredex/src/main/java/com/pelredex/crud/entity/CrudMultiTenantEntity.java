/*
 * Editable entity owned by a tenant. MultiTenantListener is registered for its lifecycle
 * callbacks, and the TENANT filter can restrict queries to one tenant.
 */
package com.pelredex.crud.entity;

import com.pelredex.constant.Constant;
import com.pelredex.crud.listener.MultiTenantListener;

import javax.persistence.Column;
import javax.persistence.EntityListeners;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@EntityListeners({MultiTenantListener.class})
@MappedSuperclass
@Audited
@Filter(name = Constant.TENANT)
public abstract class CrudMultiTenantEntity extends CrudEntity implements ICrudMultiTenantEntity {

    private static final long serialVersionUID = -3359171325449188392L;

    // The tenant is required and written only on insert, so it stays fixed once the entity is
    // stored.
    @Column(name = "id_multitenant", nullable = false, updatable = false)
    private long multiTenantId;

    @Override
    public long getMultiTenantId() {
        return multiTenantId;
    }

    @Override
    public void setMultiTenantId(final long multiTenantId) {
        this.multiTenantId = multiTenantId;
    }

}
