/*
 * Editable entity that also carries a readable and settable tenant id.
 */
package com.pelredex.crud.entity;

public interface ICrudMultiTenantEntity extends ICrudEntity {

    long getMultiTenantId();

    void setMultiTenantId(long multiTenantId);

}
