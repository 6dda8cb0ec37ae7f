/*
 * Common base for persistent entities. It declares the Hibernate filters that restrict rows by
 * tenant and by logical deletion, which subclasses switch on with @Filter. It also holds two
 * transient UI flags, builds lookup text through the @ArchLookup annotation, and bases identity on
 * the id alone. equals, hashCode, compareTo and toString all call getId, which comes from each
 * subclass or from IBaseEntity's default.
 */
package com.pelredex.crud.entity;

import com.pelredex.annotation.ArchLookup;
import com.pelredex.constant.Constant;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.FilterDefs;
import org.hibernate.annotations.ParamDef;

/**
 * Each condition is SQL against the entity's own table, so an entity using a filter needs the
 * columns it names. The tenant filters need id_multitenant and the exclusion filters need
 * dh_exclusao. The tenant filters also need tenantId set as a long when they are enabled.
 */
@FilterDefs({
        @FilterDef(
                name = Constant.TENANT,
                defaultCondition = "id_multitenant = :tenantId",
                parameters = {
                        @ParamDef(name = Constant.TENANT_ID, type = "long")
                }
        ),
        @FilterDef(
                name = Constant.LOGIC_EXCLUSION,
                defaultCondition = "dh_exclusao IS NULL"
        ),
        @FilterDef(
                name = Constant.TENANT_LOGIC_EXCLUSION,
                defaultCondition = "id_multitenant = :tenantId AND dh_exclusao IS NULL",
                parameters = {
                        @ParamDef(name = Constant.TENANT_ID, type = "long")
                }
        )
})
@MappedSuperclass
public abstract class BaseEntity implements IBaseEntity, Comparable<BaseEntity> {

    // Transient flags live only in memory and are never written to a column.
    @Transient
    private boolean endTaskWorkFlow;

    @Transient
    private boolean selecionado;

    public boolean isEndTaskWorkFlow() {
        return endTaskWorkFlow;
    }

    public void setEndTaskWorkFlow(final boolean endTaskWorkFlow) {
        this.endTaskWorkFlow = endTaskWorkFlow;
    }

    @Override
    public boolean isSelecionado() {
        return selecionado;
    }

    @Override
    public void setSelecionado(final boolean selecionado) {
        this.selecionado = selecionado;
    }

    @Override
    public String getCodigoLookup() {

        final ArchLookup lookup = getClass().getAnnotation(ArchLookup.class);
        if (lookup == null) {
            mensagemLogSemLookup();
            return null;
        }

        // codeAttribute names the property that is read by reflection; a null value gives null
        // rather than the text null.
        final Object valor = ReflectionUtils.getValueByName(this, lookup.codeAttribute());

        if (valor == null) {
            return null;
        }

        return valor.toString();

    }

    @Override
    public String getDescricaoLookup() {

        final ArchLookup lookup = getClass().getAnnotation(ArchLookup.class);
        if (lookup == null) {
            mensagemLogSemLookup();
            return null;
        }

        final Object valor = ReflectionUtils.getValueByName(this, lookup.descriptionAttribute());

        if (valor == null) {
            return null;
        }

        return valor.toString();

    }

    @Override
    public String getDescricaoLista() {
        // String concatenation turns a null part into the word null. Code 7 with description Caixa
        // gives 7 - Caixa, and a class without @ArchLookup gives null - null.
        return "" + getCodigoLookup() + " - " + getDescricaoLookup();
    }

    // An entity is equal to itself; otherwise only same-class entities with equal non-null ids are
    // equal, so an entity without an id is equal to nothing else.
    @Override
    public boolean equals(final Object obj) {
        return this == obj || obj != null
                && getId() != null
                && this.getClass().equals(obj.getClass())
                && this.getId().equals(((BaseEntity) obj).getId());
    }

    // Uses only the id, which keeps it consistent with equals. Id 5 gives 31 * 1 + 5 = 36, and a
    // null id gives 31.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
        return result;
    }

    @Override
    public int compareTo(final BaseEntity outroCadastro) {

        // Ids are unboxed and compared numerically in ascending order. The class is not checked,
        // so entities of different classes with the same id compare as 0.
        if (this.getId() != null && outroCadastro.getId() != null) {

            if (this.getId() < outroCadastro.getId()) {
                return -1;
            }

            if (this.getId() > outroCadastro.getId()) {
                return 1;
            }

            return 0;

        }

        // An entity without an id ranks after every entity with one, and equal to another without
        // one, so sorting keeps the order of those.
        return this.getId() == null ? (outroCadastro.getId() == null ? 0 : 1) : -1;

    }

    @Override
    public String toString() {
        if (this.getId() == null) {
            return super.toString();
        }
        return this.getId().toString();
    }

    private void mensagemLogSemLookup() {
        LogUtils.warning("Classe " + getClass().getSimpleName() +
                " NAO POSSUI ANOTACAO @ArchLookup SENDO IMPOSSIVEL EXECUTAR A PESQUISA");
    }

}
