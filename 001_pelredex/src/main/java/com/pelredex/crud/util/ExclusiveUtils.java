/*
 * Enforces single-field uniqueness for entity fields marked with ArchValidExclusive before a save,
 * and throws ExclusiveException at the first clash. validationUniqueField walks the entity's
 * declared fields. It first descends into one-to-many collections cascaded with ALL or MERGE,
 * validating each child against its sibling list. It then checks every annotated field twice:
 * against the in-memory list it came from, and against rows found through the manager. Values of
 * CPF/CNPJ-annotated fields are unmasked before the database lookup, and the error text is taken
 * from the message bundle.
 */
package com.pelredex.crud.util;

import com.pelredex.annotation.ArchValidCnpj;
import com.pelredex.annotation.ArchValidCnpjBase;
import com.pelredex.annotation.ArchValidCpf;
import com.pelredex.annotation.ArchValidCpfCnpj;
import com.pelredex.annotation.ArchValidExclusive;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.manager.IBaseManager;
import com.pelredex.exception.ExclusiveException;
import com.pelredex.jpa.JpaUtils;
import com.pelredex.util.CaracterUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;

public class ExclusiveUtils {

    /**
     * Top-level entry with no in-memory list, so only the recursion into cascaded children and the
     * database check apply.
     */
    public static <E extends IBaseEntity, M extends IBaseManager<?>> void validationUniqueField(M manager, E entidade) throws ExclusiveException {
        validationUniqueField(manager, entidade, null);
    }

    public static <E extends IBaseEntity, M extends IBaseManager<?>> void validationUniqueField(M manager, E entidade,
                                                                                                Collection<?> listaMemoria) throws ExclusiveException {
        // Only SecurityException from reflective access is converted here; an ExclusiveException
        // from any nested check propagates unchanged.
        try {
            // recupera todos os fields da entidade, percorre um a um
            for (Field field : entidade.getClass().getDeclaredFields()) {
                // recursivamente verifica se a entidade possui relacionamento One To Many com cascatas
                // necessario porque se precisa ver a unicidade dos campos dentro do mesmo objeto salvo
                // que ainda nao foi persistido
                if (verifyRecursive(manager, entidade, field)) {
                    // Reached only when a cascaded collection field is null. When the collection
                    // exists, its children are validated and the field itself still goes on to the
                    // annotation check below.
                    continue;
                }
                ArchValidExclusive anotacaoExclusivo = field.getAnnotation(ArchValidExclusive.class);
                if (anotacaoExclusivo != null) {
                    // recupera o valor do conteudo do atributo anotado
                    Object conteudoAtributo = ReflectionUtils.getValueByField(entidade, field);
                    // verifica a validação exclusiva em memória
                    verifyMemory(listaMemoria, field, anotacaoExclusivo, conteudoAtributo);
                    // verifica a validação exclusiva no banco
                    validExistsDataBase(manager, entidade, field, anotacaoExclusivo, conteudoAtributo);
                }
            }
        } catch (SecurityException ex) {
            throw new ExclusiveException(
                    "ERRO VALIDAÇÃO CAMPO: " + ex.getMessage());
        }
    }

    /**
     * Always throws. A custom message key on the annotation is resolved as is. With the default
     * key the text becomes the field's label plus the default message, e.g. field cpf gives bundle
     * text for label.cpf, a space, then bundle text for message.validacaoExclusivo.
     */
    private static void messageErro(final ArchValidExclusive anotacaoExclusivo, final Field fieldAtributo)
            throws ExclusiveException {
        if (!anotacaoExclusivo.message().equals("message.validacaoExclusivo")) {
            throw new ExclusiveException(BundleUtils.messageBundle(anotacaoExclusivo.message()));
        } else {
            String mensagemExclusivo =
                    BundleUtils.messageBundle("label." + fieldAtributo.getName()) + " " + BundleUtils
                            .messageBundle("message.validacaoExclusivo");
            throw new ExclusiveException(mensagemExclusivo);
        }
    }

    private static Object removeMasks(final Object entidade, final String attribute, Object value) {
        // remove a mascara
        if (value == null) {
            return value;
        }
        // The field is looked up by name so that its CPF/CNPJ annotations decide whether the value
        // goes through CaracterUtils.somenteNumero; a null value has already returned untouched,
        // and fields without those annotations keep their value.
        final Field field = ReflectionUtils.getField(entidade, attribute, false);
        if (field.getAnnotation(ArchValidCnpj.class) != null
                || field.getAnnotation(ArchValidCpf.class) != null
                || field.getAnnotation(ArchValidCnpjBase.class) != null
                || field.getAnnotation(ArchValidCpfCnpj.class) != null) {
            value = CaracterUtils.somenteNumero(value.toString());
        }
        return value;
    }

    private static <E extends IBaseEntity, M extends IBaseManager<?>> void validExistsDataBase(M manager, E entidade,
                                                                                               Field field, ArchValidExclusive anotacaoExclusivo, Object conteudoAtributo)
            throws ExclusiveException {
        // Only the database lookup uses the unmasked value; the in-memory comparison in
        // verifyMemory sees the raw field value.
        conteudoAtributo = removeMasks(entidade, field.getName(), conteudoAtributo);
        // The entity's own class is queried, so a cascaded child is checked against its own table.
        Collection<?> lista = manager
                .searchAllFilter(entidade.getClass(), Collections.singletonMap(field.getName(), conteudoAtributo));
        for (Object item : lista) {
            ICrudEntity entity = (ICrudEntity) item;
            // A match is a clash unless it is the same row: with entidade id null (not yet saved)
            // any hit fails, while with id 7 a hit whose id is 7 is skipped and one whose id is 9
            // fails.
            if (entity != null && (entidade.getId() == null || entity.getId().longValue() != entidade.getId().longValue())) {
                messageErro(anotacaoExclusivo, field);
            }
        }
    }

    private static void verifyMemory(Collection<?> listaMemoria, Field field, ArchValidExclusive anotacaoExclusivo,
                                     Object conteudoAtributo) throws ExclusiveException {
        // The entity under validation is itself in the list, so one match is expected. Two or more
        // means a repeated value within the same save. An empty value is never a repeat.
        if (listaMemoria != null) {
            // Example: siblings hold A, A and B. Validating either A child counts 2 and fails,
            // while the B child counts 1 and passes.
            int quantidadeOcorrencias = 0;
            for (Object item : listaMemoria) {
                Object conteudoAtributoItem = ReflectionUtils.getValueByField(item, field);
                if (conteudoAtributo != null && conteudoAtributo.equals(conteudoAtributoItem)) {
                    quantidadeOcorrencias++;
                }
            }
            if (quantidadeOcorrencias > 1) {
                messageErro(anotacaoExclusivo, field);
            }
        }
    }

    private static <E extends IBaseEntity, M extends IBaseManager<?>> boolean verifyRecursive(M manager, E entidade,
                                                                                              Field field) throws ExclusiveException {
        // True for collections that JpaUtils reports as one-to-many with cascade ALL or MERGE;
        // children get the whole collection as their memory list, so duplicates among unsaved
        // siblings are caught.
        if (JpaUtils.collectionOneToManyWithCascadeAllOrCascadeMerge(entidade, field)) {
            Collection<?> listaDetalhe = (Collection<?>) ReflectionUtils.getValueByField(entidade, field);
            if (listaDetalhe == null) {
                return true;
            }
            for (Object item : listaDetalhe) {
                // Elements that do not implement ICrudEntity are not validated.
                if (item instanceof ICrudEntity) {
                    IBaseEntity entidadeAtual = (IBaseEntity) item;
                    validationUniqueField(manager, entidadeAtual, listaDetalhe);
                }
            }
        }
        return false;
    }
}
