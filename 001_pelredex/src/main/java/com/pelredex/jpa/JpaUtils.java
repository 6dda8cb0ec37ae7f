package com.pelredex.jpa;

import com.pelredex.constant.Constant;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.util.CaracterUtils;
import com.pelredex.util.InitializeUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Filter;

/**
 * Classe com métodos utilizados para o jpa.
 *
 */
public class JpaUtils {

    /**
     * Filtro padrão para pesquisar campos excluídos logicamente ou que foram
     * marcados como excluídos.
     */
    @Deprecated
    public static final String FILTER_DELETE_LOGIC = "dh_exclusao IS NULL";

    /**
     * Filtro padrão para pesquisa do campo tenant, filtrando pelo tenant
     * logado. OBS: O nome do campo no banco de dados tem que está igual.
     */
    @Deprecated
    public static final String FILTER_TENANT = "id_multitenant = FN_ARCHGETTENANTID()";

    /**
     * Filtro padrão para pesquisar campos excluídos logicamente ou que foram
     * marcados como excluídos e usuário do tenant. OBS: O nome do campo tenant
     * no banco de dados tem que está igual.
     */
    @Deprecated
    public static final String FILTER_DELETE_LOGIC_AND_TENANT = FILTER_DELETE_LOGIC + " AND " + FILTER_TENANT;

    /**
     * Palavra chave da JPQL.
     *
     */
    public static final String FROM = "FROM";

    /**
     * Obtém o nome da entidade por annotações ou pela classe da entidade.
     *
     * @param clazz A classe.
     * @return Nome da entidade. Ex: TB_CLIENTE.
     */
    public static String nameEntity(Class<?> clazz) {
        // The class must carry @Entity, or getAnnotation returns null and name() throws a
        // NullPointerException.
        Entity anotacao = clazz.getAnnotation(Entity.class);
        if (anotacao.name() != null && !anotacao.name().isEmpty()) {
            return anotacao.name();
        }

        // An @Entity without a name falls back to the fully qualified class name. aliasEntity uses
        // the simple name instead, so the two results can differ for the same class.
        return clazz.getName();
    }

    /**
     * Obtém o alias da entidade por annotaçõe ou pela classe da entidade.
     *
     * @param clazz A classe.
     * @return Alias da entidade. Ex: cliente.
     */
    public static String aliasEntity(Class<?> clazz) {
        Entity anotacao = clazz.getAnnotation(Entity.class);
        // The fallback lowercases only the first letter of the simple name, so a class Cliente
        // gives the alias "cliente".
        return anotacao.name() != null && !anotacao.name().isEmpty() ? anotacao.name() : CaracterUtils.firstCaracterLowerCase(clazz.getSimpleName());
    }

    /**
     * Verifica se o campo passado do objeto está anotado com CascadeType.ALL ou
     * CascadeType.REMOVE.
     *
     * @param <E>
     * @param entity A entidade que vai ser verificada.
     * @param field Campo que vai verificar.
     * @return true(Está marcado com CascadeType.ALL ou CascadeType.REMOVE) ou false(Não está marcado com CascadeType.ALL ou CascadeType.REMOVE
     */
    public static <E extends IBaseEntity> boolean collectionOneToManyWithCascadeAllOrCascadeRemove(E entity, Field field) {
        // CascadeType.ALL also counts, because the shared check accepts ALL or the requested
        // action.
        return collectionOneToManyWithCascade(entity, field, CascadeType.REMOVE);
    }

    /**
     * Verifica se o campo passado do objeto está anotado com CascadeType.ALL ou
     * CascadeType.MERGE.
     *
     * @param <E>
     * @param entity A entidade que vai ser verificada.
     * @param field Campo que vai verificar.
     * @return true(Está marcado com CascadeType.ALL ou CascadeType.MERGE) ou false(Não está marcado com CascadeType.ALL ou CascadeType.MERGE
     */
    public static <E extends IBaseEntity> boolean collectionOneToManyWithCascadeAllOrCascadeMerge(E entity, Field field) {
        return collectionOneToManyWithCascade(entity, field, CascadeType.MERGE);
    }

    /**
     * Verifica se o campo é uma coleção OneToMany com carregamento LAZY.
     *
     * @param <E>
     * @param field Campo que vai verificar.
     * @return true(coleção OneToMany LAZY) ou false(caso contrário).
     */
    public static <E extends IBaseEntity> boolean collectioOneToManyWithLazy(Field field) {
        // The collection check comes first, so any field that is not a collection returns false
        // whatever its annotations.
        if (!ReflectionUtils.isCollection(field)) {
            return false;
        }

        if (!field.isAnnotationPresent(OneToMany.class)) {
            return false;
        }

        OneToMany oneToMany = field.getAnnotation(OneToMany.class);
        return oneToMany.fetch() == FetchType.LAZY;
    }

    /**
     * Verifica se a entidade é apagada logicamente.
     *
     * @param clazzEntity Classe da entidade que ira verificar.
     * @return true(lógica) ou false(física).
     */
    public static boolean deleteLogic(Class<? extends IBaseEntity> clazzEntity) {
        Filter whereAnnotation = clazzEntity.getAnnotation(Filter.class);
        // Only these two filter names mark logical deletion. Any other filter name, or no @Filter
        // at all, means physical deletion.
        return whereAnnotation != null && (whereAnnotation.name().equals(Constant.TENANT_LOGIC_EXCLUSION) || whereAnnotation.name().equals(Constant.LOGIC_EXCLUSION));
    }

    /**
     * Verifica se a entidade é apagada fisicamente.
     *
     * @param clazzEntity Classe da entidade que ira verificar.
     * @return true(física) ou false(lógica).
     */
    public static boolean deletePhysical(Class<? extends ICrudEntity> clazzEntity) {
        return !deleteLogic(clazzEntity);
    }

    /**
     * Gerará no padrão da jpql select count(*) DISTINCT.
     *
     * @param alias Parametro para ser colocado entre o count.
     * @return string no padrão da jpql para o select count.
     */
    public static String generateClauseSelectCount(String alias) {
        // DISTINCT keeps joined rows from counting the same root more than once. For example, "c"
        // gives "SELECT COUNT(DISTINCT c)".
        return "SELECT COUNT(DISTINCT " + alias + ")";
    }

    /**
     * Remove todos os itens que estão na lista mas ligados ao aggregate
     * inversamente da entidade.
     *
     * @param <E>
     * @param classeEntidade
     * @param em EntityManager
     * @param entidade Entidade que terá itens da lista removidos.
     */
    @SuppressWarnings("unchecked")
    public static <E extends IBaseEntity> void removeRelationship(Class<E> classeEntidade, EntityManager em, E entidade) {
        // Only fields declared on the runtime class are checked. Inherited collections are not
        // visited.
        for (Field field : entidade.getClass().getDeclaredFields()) {
            if (!JpaUtils.collectionOneToManyWithCascadeAllOrCascadeRemove(entidade, field)) {
                continue;
            }

            // Reloads the stored state so it can be compared with the incoming collection. The
            // entity needs a non-null id for em.find.
            E entidadeAntesAlteracao = em.find(classeEntidade, entidade.getId());
            Object valorAntesAlteracao = ReflectionUtils.getValueByField(entidadeAntesAlteracao, field);
            Object valorAlteracao = ReflectionUtils.getValueByField(entidade, field);

            // If either side is null, that field's children are left untouched.
            if (valorAntesAlteracao == null || valorAlteracao == null) {
                continue;
            }

            Collection<?> listaEntidadeAntesAlteracao = (Collection<?>) valorAntesAlteracao;
            Collection<?> listaEntidadeAlteracao = (Collection<?>) valorAlteracao;

            for (Object objetoLista : listaEntidadeAntesAlteracao) {
                // Items that are not ICrudEntity are never removed.
                if (objetoLista instanceof  ICrudEntity) {
                    ICrudEntity exclusao = (ICrudEntity) objetoLista;

                    // Membership uses the children's equals. Items still present in the incoming
                    // collection are kept.
                    if (listaEntidadeAlteracao != null && listaEntidadeAlteracao.contains(objetoLista)) {
                        continue;
                    }

                    // Logically deleted children are reloaded, stamped with the current date and
                    // time, and merged instead of removed.
                    if (deleteLogic(exclusao.getClass())) {
                        ICrudEntity excluido = (ICrudEntity) em.find(exclusao.getClass(), exclusao.getId());
                        excluido.setDataHoraExclusao(new Date());
                        em.merge(excluido);
                    } else {
                        em.remove(exclusao);
                    }
                }
            }
        }

    }

    public static String fieldId(Class<?> clazzEntity) {
        return Arrays.stream(clazzEntity.getDeclaredFields())
                .filter(f -> f.isAnnotationPresent(EmbeddedId.class))
                .map(f -> aliasEntity(clazzEntity) + "." + f.getName())
                .findAny().orElse(aliasEntity(clazzEntity));
    }

    /**
     * Verifica se uma coleção está mapeada com o cascade informado ou com
     * CascadeType.ALL.
     *
     * @param entidade
     * @param field Campo da entidade.
     * @param cascadeAcao Tipo de cascade.
     * 
     * @return Se permite efetuar esse cascade nessa coleção.
     */
    private static <E extends IBaseEntity> boolean collectionOneToManyWithCascade(E entidade, Field field, CascadeType cascadeAcao) {
        if (!ReflectionUtils.isCollection(field)) {
            return false;
        }

        // A collection that InitializeUtils does not report as initialized is treated as having no
        // cascade.
        if (!InitializeUtils.isObjectInitialize(entidade, field)) {
            return false;
        }

        if (!field.isAnnotationPresent(OneToMany.class)) {
            return false;
        }

        OneToMany oneToMany = field.getAnnotation(OneToMany.class);
        boolean cascade = false;

        // Either CascadeType.ALL or the requested action is enough to return true.
        for (CascadeType cascadeType : oneToMany.cascade()) {
            if (cascadeType.equals(CascadeType.ALL) || cascadeType.equals(cascadeAcao)) {
                cascade = true;
                break;
            }
        }

        return cascade;
    }
}
