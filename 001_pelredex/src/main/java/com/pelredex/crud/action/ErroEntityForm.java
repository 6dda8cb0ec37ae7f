/*
 * Pairs an entity with the BaseException raised for it: a plain holder with no checks, whose two
 * fields stay null until set.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.exception.BaseException;

public class ErroEntityForm<E extends IBaseEntity> {

    private BaseException excecao;
    private E entidade;

    public BaseException getExcecao() {
        return excecao;
    }

    public void setExcecao(BaseException excecao) {
        this.excecao = excecao;
    }

    public E getEntidade() {
        return entidade;
    }

    public void setEntidade(E entidade) {
        this.entidade = entidade;
    }

}
