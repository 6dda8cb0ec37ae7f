/*
 * Search contract for SigiloEntity plus a single insert method.
 */
package com.pelredex.crud.manager;

import com.pelredex.crud.entity.SigiloEntity;

public interface ISigiloManager extends IBaseManager<SigiloEntity> {

    void inclui(SigiloEntity sigilo);
}
