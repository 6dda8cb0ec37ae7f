package com.pelredex.jpa;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchValidCnpj;
import com.pelredex.annotation.ArchValidCnpjBase;
import com.pelredex.annotation.ArchValidCpf;
import com.pelredex.annotation.ArchValidCpfCnpj;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.type.FieldType;
import com.pelredex.util.CaracterUtils;
import com.pelredex.util.InitializeUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;

/**
 * Holds only static methods. The private constructor blocks instantiation.
 */
public final class MasksUtils {

    private MasksUtils() {}
    
    /**
     * Remove todas as mascaras da entidade incluindo coleções.
     * 
     * @param <E>
     * @param entity 
     */
    public static <E extends IBaseEntity> void removeMaskAllFields(E entity) {
        // Only fields declared on the runtime class are processed. Collections of entities are
        // handled first and recurse into each item.
        for (Field field : entity.getClass().getDeclaredFields()) {
            removeMaskCollection(entity, field);
            removeMaskCpf(entity, field);
            // Despite its name, removeMaskCpfCnpjBase acts on fields annotated with
            // ArchValidCnpjBase.
            removeMaskCpfCnpjBase(entity, field);
            removeMaskCnpj(entity, field);
            removeMaskCpfCnpj(entity, field);
            removeMaskColumnDataTable(entity, field);
            removeMaskFieldSearch(entity, field);
        }
    }

    /**
     * Remove as máscaras de um campo anotado com ArchValidCnpj.
     *
     * @param <E>
     * @param entidade Entidade que será removida as máscaras.
     * @param field Campo da entidade que será removida as máscaras.
     */
    private static <E extends IBaseEntity> void removeMaskCnpj(E entidade, Field field) {
        if (!field.isAnnotationPresent(ArchValidCnpj.class)) {
            return;
        }

        removeMasks(entidade, field);
    }

    /**
     * Remove as máscaras de um campo anotado com ArchValidCpfCnpj.
     *
     * @param <E>
     * @param entidade
     * @param field
     */
    private static <E extends IBaseEntity> void removeMaskCpfCnpj(E entidade, Field field) {
        if (!field.isAnnotationPresent(ArchValidCpfCnpj.class)) {
            return;
        }

        removeMasks(entidade, field);
    }

    /**
     * Remove as máscaras de um campo anotado com ArchValidCnpjBase.
     *
     * @param <E>
     * @param entidade
     * @param field
     */
    private static <E extends IBaseEntity> void removeMaskCpfCnpjBase(E entidade, Field field) {
        if (!field.isAnnotationPresent(ArchValidCnpjBase.class)) {
            return;
        }

        removeMasks(entidade, field);
    }

    /**
     * Verifica se o campo é uma columa de um datatable e remove as máscaras.
     *
     * @param <E>
     * @param entidade Entidade que será removida as máscaras.
     * @param field Campo da entidade que será removida as máscaras.
     */
    private static <E extends IBaseEntity> void removeMaskColumnDataTable(E entidade, Field field) {
        // getAnnotationsByType also finds repeated annotations. One annotation with a masked type
        // is enough.
        Arrays.stream(field.getAnnotationsByType(ArchColumnDataTable.class)).filter(c -> haveMask(c.type())).findAny().ifPresent(c -> {
            removeMasks(entidade, field);
        });
    }

    /**
     * Remove as máscaras de um campo anotado com ArchValidCpf.
     *
     * @param <E>
     * @param entidade Entidade que será removida as máscaras.
     * @param field Campo da entidade que será removida as máscaras.
     */
    private static <E extends IBaseEntity> void removeMaskCpf(E entidade, Field field) {
        if (!field.isAnnotationPresent(ArchValidCpf.class)) {
            return;
        }

        removeMasks(entidade, field);
    }

    /**
     * Remove as máscaras dos itens de uma coleção.
     *
     * @param <E>
     * @param entidade Entidade que será removida as máscaras.
     * @param field Campo da entidade que será removida as máscaras.
     */
    private static <E extends IBaseEntity> void removeMaskCollection(E entidade, Field field) {
        if (!ReflectionUtils.isCollection(field)) {
            return;
        }

        // The element type comes from the first generic argument. Collections of non-entities are
        // skipped.
        Class<?> classeGenericoColletion = ReflectionUtils.getGenericClass(field, 0);
        if (!IBaseEntity.class.isAssignableFrom(classeGenericoColletion)) {
            return;
        }

        if (!InitializeUtils.isObjectInitialize(entidade, field)) {
            return;
        }

        @SuppressWarnings("unchecked")
        Collection<IBaseEntity> listaEntidades = (Collection<IBaseEntity>) ReflectionUtils.getValueByField(entidade, field);

        if (listaEntidades == null) {
            return;
        }

        // Each child entity gets the same full treatment, including its own collections.
        listaEntidades.stream().forEach(MasksUtils::removeMaskAllFields);
    }

    /**
     * Verifica se o campo é um campo de pesquisa e remove as máscaras.
     * 
     * @param <E>
     * @param entidade Entidade que será removida as máscaras.
     * @param field Campo da entidade que será removida as máscaras.
     */
    private static <E extends IBaseEntity> void removeMaskFieldSearch(E entidade, Field field) {
        Arrays.stream(field.getAnnotationsByType(ArchSearchField.class)).filter(c -> haveMask(c.type())).findAny().ifPresent(c -> {
            removeMasks(entidade, field);
        });
    }

    /**
     * Verifica se o tipo possui máscaras.
     *
     * @param tipo Tipo que será verificado.
     * @return Verdadeiro(Possui máscaras) ou falso(Não possui máscaras).
     */
    private static boolean haveMask(FieldType tipo) {
        // CPFCNPJ is not in this list, so such fields are cleaned only through ArchValidCpfCnpj.
        return tipo == FieldType.CPF || tipo == FieldType.CNPJ || tipo == FieldType.CNPJ_BASE || tipo == FieldType.CEP;
    }

    /**
     * Remove as máscaras de um campo da entidade.
     *
     * @param <E>
     * @param entidade Entidade que será removida as máscaras.
     * @param field Campo da entidade que será removida as máscaras.
     */
    private static <E extends IBaseEntity> void removeMasks(E entidade, Field field) {
        // Fields that are not String are left as they are, even when annotated. A field with
        // several matching annotations goes through this method once per annotation.
        if (field.getType() != String.class) {
            return;
        }

        Object conteudo = ReflectionUtils.getValueByField(entidade, field);
        if (conteudo == null) {
            return;
        }

        String conteudoString = CaracterUtils.somenteNumero((String) conteudo);
        ReflectionUtils.setValue(field, entidade, conteudoString);
    }
}
