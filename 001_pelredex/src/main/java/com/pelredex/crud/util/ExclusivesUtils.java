/*
 * Enforces composite uniqueness declared by a class-level ArchValidExclusives annotation: the
 * listed attributes must not repeat together. validationMultipleFields first descends into
 * one-to-many collections cascaded with ALL or MERGE, validating each child against its siblings.
 * It then reads the entity's own annotation and builds an attribute-to-value map. That map is
 * checked first against the in-memory list and then against rows returned by the manager.
 * CPF/CNPJ-annotated values are unmasked and unsaved related entities become null, and a clash
 * raises ExclusiveException with bundle text.
 */
package com.pelredex.crud.util;

import com.pelredex.annotation.ArchValidCnpj;
import com.pelredex.annotation.ArchValidCnpjBase;
import com.pelredex.annotation.ArchValidCpf;
import com.pelredex.annotation.ArchValidCpfCnpj;
import com.pelredex.annotation.ArchValidExclusives;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.manager.IBaseManager;
import com.pelredex.exception.ExclusiveException;
import com.pelredex.jpa.JpaUtils;
import com.pelredex.util.CaracterUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public final class ExclusivesUtils {

    /**
     * Holds only static helpers, so no instances are created.
     */
    private ExclusivesUtils() {
    }

    /**
     * Entry for a top-level save: there is no sibling list, so only the children and the database
     * are checked.
     */
    public static <E extends IBaseEntity, M extends IBaseManager<?>> void validationMultipleFields(M manager, E entidade) {
        validationMultipleFields(manager, entidade, null);
    }

    public static <E extends IBaseEntity, M extends IBaseManager<?>> void validationMultipleFields(M manager, E entidade,
                                                                                                  Collection<?> listaMemoria) {
        // Children are checked before the parent, so a child clash is reported even when the
        // parent class carries no annotation.
        verificationRecursiveExclusives(manager, entidade);

        ArchValidExclusives exclusivos = entidade.getClass().getAnnotation(ArchValidExclusives.class);
        // An entity without ArchValidExclusives needs no composite check beyond its children.
        if (exclusivos == null) {
            return;
        }
        // recupera os atributos em pares e seus respectivos valores
        Map<String, Object> atributosConteudos = getMapFieldAndValue(entidade, exclusivos);
        // verifica a validação exclusiva em memória
        verifyMemory(entidade, listaMemoria, exclusivos, atributosConteudos);
        // verifica a validação exclusiva no banco
        verifyExistsDataBase(manager, entidade, exclusivos, atributosConteudos);
    }

    private static <E extends IBaseEntity> Map<String, Object> getMapFieldAndValue(E entidade, ArchValidExclusives exclusivos) {
        Map<String, Object> atributosConteudos = new HashMap<>();
        for (String atributo : exclusivos.attributes()) {
            Object value = ReflectionUtils.getValueByName(entidade, atributo);
            if (value instanceof IBaseEntity) {
                // A related entity with no id is stored as null, since no saved row can point to
                // it yet.
                if (((IBaseEntity) value).getId() == null) {
                    value = null;
                }
            }
            value = removeMasks(entidade, atributo, value);
            // Every listed attribute gets a key, even with a null value, so the map always has one
            // entry per attribute.
            atributosConteudos.put(atributo, value);
        }
        return atributosConteudos;
    }

    private static <E extends IBaseEntity, M extends IBaseManager<?>> void verifyExistsDataBase(M manager, E entidade,
                                                                                                ArchValidExclusives exclusivos, Map<String, Object> atributosConteudos) {
        // The whole attribute map goes to searchAllFilter in one call, and any returned row other
        // than the entity itself is a clash.
        Collection<IBaseEntity> lista = manager.searchAllFilter(entidade.getClass(), atributosConteudos);
        for (Object item : lista) {
            IBaseEntity entity = (IBaseEntity) item;
            // Same-row test as in single-field validation: an unsaved entity fails on any hit,
            // while a saved one skips the row carrying its own id.
            if (entity != null && (entidade.getId() == null || entity.getId().longValue() != entidade.getId().longValue())) {
                messageErro(exclusivos);
            }
        }
    }

    private static <E extends IBaseEntity> void verifyMemory(E entidade, Collection<?> listaMemoria, ArchValidExclusives exclusivos,
                                                             Map<String, Object> atributosConteudos) {
        if (listaMemoria == null) {
            return;
        }
        // The entity under check is in the list too and counts once, so only a second match
        // signals a repeat within the same save.
        int quantidadeOcorrencias = 0;
        for (Object item : listaMemoria) {
            boolean contabiliza = isContabiliza(entidade, atributosConteudos, item);
            if (contabiliza) {
                quantidadeOcorrencias++;
            }
        }
        if (quantidadeOcorrencias > 1) {
            messageErro(exclusivos);
        }
    }

    private static <E extends IBaseEntity> boolean isContabiliza(E entidade, Map<String, Object> atributosConteudos, Object item) {
        // An empty attribute list starts at false and never counts an item, so memory validation
        // cannot fail for it.
        boolean contabiliza = atributosConteudos.size() > 0;
        for (String atributo : atributosConteudos.keySet()) {
            // Sibling values are reduced with the same removeMasks as the entity's, so both sides
            // are compared in the same form.
            Object conteudoAtributoItem = removeMasks(item, atributo, ReflectionUtils.getValueByName(item, atributo));
            // valida se o valor em memoria ordenado pelo "nome exclusivo" é nulo.
            // se o valor em memoria ordenado pelo "nome exclusivo" é nulo entao
            // recupera o tipo do campo para verificar se é uma IBaseEntity
            if (atributosConteudos.get(atributo) == null) {
                // When the entity's value is null and the attribute's declared type is an
                // IBaseEntity, the attribute is left out of the comparison. For example, an
                // unsaved empresa with codigo X counts any sibling whose codigo is X.
                Field field = ReflectionUtils.getField(entidade.getClass(), atributo, true);
                if (IBaseEntity.class.isAssignableFrom(field.getType())) {
                    // se for uma base entidade pula a interação
                    continue;
                }
            }
            // Any other null attribute, or any unequal value, stops the item from counting.
            if (atributosConteudos.get(atributo) == null || !atributosConteudos.get(atributo).equals(conteudoAtributoItem)) {
                contabiliza = false;
                break;
            }
        }
        return contabiliza;
    }

    private static <E extends IBaseEntity, M extends IBaseManager<?>> void verificationRecursiveExclusives(M manager, E entidade) {
        // recupera todos os fields da entidade, percorre um a um
        for (Field field : entidade.getClass().getDeclaredFields()) {
            // recursivamente verifica se a entidade possui relacionamento One To Many com cascatas
            // necessario porque se precisa ver a unicidade dos campos dentro do mesmo objeto salvo
            // que ainda nao foi persistido
            if (JpaUtils.collectionOneToManyWithCascadeAllOrCascadeMerge(entidade, field)) {
                Collection<?> listaDetalhe = (Collection<?>) ReflectionUtils.getValueByField(entidade, field);
                if (listaDetalhe != null) {
                    for (Object item : listaDetalhe) {
                        if (item instanceof ICrudEntity) {
                            IBaseEntity entidadeAtual = (IBaseEntity) item;
                            // Each child receives the whole collection as its memory list, so
                            // siblings are compared with one another.
                            validationMultipleFields(manager, entidadeAtual, listaDetalhe);
                        }
                    }
                }
            }
        }
    }

    /**
     * Always throws. With the default key the labels of all attributes are joined: attributes
     * empresa and codigo give the label.empresa text, a comma and space, the label.codigo text, a
     * space, then the default message. Any other key is resolved alone.
     */
    private static void messageErro(ArchValidExclusives anotacaoExclusivos) {
        if (!"message.validacaoExclusivos".equals(anotacaoExclusivos.message())) {
            throw new ExclusiveException(BundleUtils.messageBundle(anotacaoExclusivos.message()));
        } else {
            String mensagemExclusivos = Arrays
                    .stream(anotacaoExclusivos.attributes())
                    .map(s -> BundleUtils.messageBundle("label.".concat(s))).collect(Collectors.joining(", "))
                    .concat(" ").concat(BundleUtils.messageBundle(
                            "message.validacaoExclusivos"));
            throw new ExclusiveException(mensagemExclusivos);
        }
    }

    private static Object removeMasks(final Object entity, final String attribute, final Object value) {
        // remove a mascara
        Object newValue = value;
        if (newValue == null) {
            return newValue;
        }
        // The field's CPF/CNPJ annotations decide whether its text goes through
        // CaracterUtils.somenteNumero; a null value has already returned unchanged.
        final Field field = ReflectionUtils.getField(entity, attribute, true);
        if (field.getAnnotation(ArchValidCnpj.class) != null
                || field.getAnnotation(ArchValidCpf.class) != null
                || field.getAnnotation(ArchValidCnpjBase.class) != null
                || field.getAnnotation(ArchValidCpfCnpj.class) != null) {
            newValue = CaracterUtils.somenteNumero(newValue.toString());
        }
        return newValue;
    }

}
