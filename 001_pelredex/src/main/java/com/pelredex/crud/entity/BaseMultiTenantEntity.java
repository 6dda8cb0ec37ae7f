/*
 * Base for entities that belong to a tenant and can be restricted by the TENANT filter; the tenant
 * column is mapped read-only.
 */
package com.pelredex.crud.entity;

import com.pelredex.constant.Constant;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.Filter;

@MappedSuperclass
@Filter(name = Constant.TENANT)
public abstract class BaseMultiTenantEntity extends BaseEntity implements IBaseMultiTenantEntity {

    /**
     * Hibernate reads this column but never inserts or updates it from this field.
     */
    @Column(name = "id_multitenant", insertable = false, updatable = false)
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
