/*
 * Entity carrying a tenant id that can be read and set.
 */
package com.pelredex.crud.entity;

public interface IBaseMultiTenantEntity extends IBaseEntity {

    long getMultiTenantId();

    void setMultiTenantId(long multiTenantId);

}
