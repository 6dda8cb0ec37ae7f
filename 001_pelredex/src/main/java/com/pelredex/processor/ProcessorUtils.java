/*
 * Static helpers called by annotation processors during compilation: some inspect an element's
 * JPA, Hibernate and CDI annotations and report naming, filter or serialization rules as compiler
 * diagnostics through the Messager, and others write small companion source files (Search,
 * DataDetail and FilterSelection action classes) through the Filer. Every method takes the
 * ProcessingEnvironment and the element under examination, resolves framework types by class name
 * through the element utilities, and tests subtype relations with the type utilities. No state is
 * kept between calls. Generated class names are derived from the element's own names by replacing
 * the Entity substring.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchApplicationScoped;
import com.pelredex.annotation.ArchIgnoreGenerateCode;
import com.pelredex.annotation.ArchIgnoreGenerateCodeDataDetail;
import com.pelredex.annotation.ArchIgnoreGenerateCodeFilterSelection;
import com.pelredex.annotation.ArchIgnoreGenerateCodeSearch;
import com.pelredex.annotation.ArchIgnorePatterns;
import com.pelredex.annotation.ArchRequestScoped;
import com.pelredex.annotation.ArchSessionScoped;
import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.bpm.IBaseTaskBean;
import com.pelredex.constant.Constant;
import com.pelredex.crud.entity.CrudMultiTenantEntity;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.util.LogUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.annotation.processing.Completion;
import javax.annotation.processing.Completions;
import javax.annotation.processing.ProcessingEnvironment;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.SessionScoped;
import javax.faces.view.ViewScoped;
import javax.lang.model.element.Element;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeMirror;
import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.tools.Diagnostic.Kind;
import javax.tools.JavaFileObject;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.Filters;
import org.hibernate.annotations.Where;

public final class ProcessorUtils {

    /* CONSTANTES */
    public static final int LENGTH_MAX_COLUMN = 30;
    /**
     * Column names need at least three characters so that index POSITION_UNDERLINE_NAME_COLUMN can
     * be read; a name like "id_usuario" passes, with its underscore at index 2.
     */
    public static final int LENGTH_MIN_COLUMN = 3;
    public static final String JOIN_COLUMN = "JoinColumn";
    public static final int POSITION_UNDERLINE_NAME_COLUMN = 2;
    public static final String COM = " com ";
    public static final String ARCH_ERROR = "ARCH ERROR: @";
    public static final String DEPRECATED = "@Deprecated";
    /**
     * Substring stripped or replaced in type names when deriving generated class names; the match
     * is case-sensitive, so a package segment "entity" is untouched.
     */
    public static final String ENTITY = "Entity";
    public static final String PUBLIC_CLASS = "public class ";
    public static final String ARCH_GERANDO_CLASSE = "ARCH: Gerando classe ";
    public static final String PACKAGE = "package ";

    /**
     * Holds only static helpers, so no instance is ever created.
     */
    private ProcessorUtils() {
    }

    public static void validWhereTenantLogicExclusion(final ProcessingEnvironment processingEnv, final Element element) {
        final Where where = element.getAnnotation(Where.class);
        if (where.clause().equals("id_multitenant = FN_ARCHGETTENANTID()")
                || where.clause().equals("dh_exclusao IS NULL")
                || where.clause().equals("dh_exclusao IS NULL AND id_multitenant = FN_ARCHGETTENANTID()")) {
            processingEnv.getMessager().printMessage(Kind.ERROR,
                    "ARCH ERROR: Remover anotação @Where porque o filtro já está embutido na classe ancestral",
                    element);
        }
    }

    public static void validFilterTenantLogicExclusion(final ProcessingEnvironment processingEnv, final Element element) {
        final TypeMirror crudMultiTenantEntityType = processingEnv.getElementUtils()
                .getTypeElement(CrudMultiTenantEntity.class.getName())
                .asType();

        if (!processingEnv.getTypeUtils().isAssignable(element.asType(), crudMultiTenantEntityType)) {
            return;
        }

        final Filters anotacaoFilters = element.getAnnotation(Filters.class);

        // With no @Filters container, fall back to a lone @Filter and report the same error both
        // when it is missing and when its name is neither accepted constant.
        if (anotacaoFilters == null) {
            final Filter anotacaoFilter = element.getAnnotation(Filter.class);

            if (anotacaoFilter == null) {
                processingEnv.getMessager().printMessage(Kind.ERROR,
                        "ARCH ERROR: Atributo sem anotação de filtro de tenant e talvez de exclusão lógica também",
                        element);
            } else if (!anotacaoFilter.name().equals(Constant.TENANT) && !anotacaoFilter.name().equals(Constant.TENANT_LOGIC_EXCLUSION)) {
                processingEnv.getMessager().printMessage(Kind.ERROR,
                        "ARCH ERROR: Atributo sem anotação de filtro de tenant e talvez de exclusão lógica também",
                        element);

            }
        } else if (Arrays.stream(anotacaoFilters.value())
                .noneMatch(a -> a.name().equals(Constant.TENANT) || a.name().equals(Constant.TENANT_LOGIC_EXCLUSION))) {
            processingEnv.getMessager().printMessage(Kind.ERROR,
                    "ARCH ERROR: Atributo sem anotação de filtro de tenant e talvez de exclusão lógica também",
                    element);
        }
    }

    public static void validFilterTenantLogicExclusionManyToOne(final ProcessingEnvironment processingEnv, final Element element) {
        final Filters anotacaoFilters = element.getAnnotation(Filters.class);

        if (anotacaoFilters == null) {
            final Filter anotacaoFilter = element.getAnnotation(Filter.class);

            if ((anotacaoFilter != null) && (Constant.LOGIC_EXCLUSION.equals(anotacaoFilter.name())
                    || Constant.TENANT_LOGIC_EXCLUSION.equals(anotacaoFilter.name()))) {
                processingEnv.getMessager().printMessage(Kind.ERROR,
                        "ARCH ERROR: Exclusão lógica não pode conter @ManyToOne, se for uma mapeamento BI-DIRECIONAL remova esse mapeamento tornando UNI-DIRECIONAL ou transforme em exclusão física",
                        element);
            }

        } else if (Arrays.stream(anotacaoFilters.value())
                .anyMatch(a -> a.name().equals(Constant.LOGIC_EXCLUSION) || a.name().equals(Constant.TENANT_LOGIC_EXCLUSION))) {
            processingEnv.getMessager().printMessage(Kind.ERROR,
                    "ARCH ERROR: Exclusão lógica não pode conter @ManyToOne, se for uma mapeamento BI-DIRECIONAL remova esse mapeamento tornando UNI-DIRECIONAL ou transforme em exclusão física",
                    element);
        }
    }

    public static boolean validNameColumnDatabaseAnnotationColumn(final ProcessingEnvironment processingEnv, final Element element) {
        //Inrespeita a anotação
        if (element.getEnclosingElement().getAnnotation(ArchIgnorePatterns.class) != null) {
            return true;
        }

        final Column column = element.getAnnotation(Column.class);

        return ProcessorUtils.validNameColumnDatabase(processingEnv, element, column.name(), "Column", "name");
    }

    public static void validNameColumnDatabaseAnnotationJoinColumn(final ProcessingEnvironment processingEnv, final Element element) {
        //Inrespeita a anotação
        if (element.getEnclosingElement().getAnnotation(ArchIgnorePatterns.class) != null) {
            return;
        }

        final JoinColumn joinColumn = element.getAnnotation(JoinColumn.class);

        ProcessorUtils.validNameColumnDatabase(processingEnv, element, joinColumn.name(), JOIN_COLUMN, "name");

        if (!joinColumn.referencedColumnName().isEmpty()) {
            ProcessorUtils.validNameColumnDatabase(processingEnv, element, joinColumn.referencedColumnName(), JOIN_COLUMN, "referencedColumnName");
        }
    }

    public static void validNameColumnDatabaseAnnotationJoinColumns(final ProcessingEnvironment processingEnv,
            final Element element) {
        //Inrespeita a anotação
        if (element.getEnclosingElement().getAnnotation(ArchIgnorePatterns.class) != null) {
            return;
        }

        final JoinColumns joinColumns = element.getAnnotation(JoinColumns.class);

        Arrays.stream(joinColumns.value()).forEach((j) -> {
            ProcessorUtils.validNameColumnDatabase(processingEnv, element, j.name(), JOIN_COLUMN, "name");

            if (!j.referencedColumnName().isEmpty()) {
                ProcessorUtils.validNameColumnDatabase(processingEnv, element, j.referencedColumnName(), JOIN_COLUMN, "referencedColumnName");
            }
        });
    }

    /**
     * Runs three checks in order and stops at the first failure, printing one error tagged with
     * the annotation and property names: empty name, then length under 3 or no underscore at index
     * 2, then length over 30. Examples: "" fails the first, "nome" fails the second because index
     * 2 is 'm', "id_" plus 28 more characters (31 in total) fails the third, and "id_usuario"
     * returns true. A long name lacking the underscore reports the pattern error, not the length
     * error.
     */
    private static boolean validNameColumnDatabase(final ProcessingEnvironment processingEnv, final Element element,
            final String nameColumn, final String annotation, final String property) {
        if (nameColumn.isEmpty()) {
            processingEnv.getMessager().printMessage(Kind.ERROR,
                    ARCH_ERROR + annotation + COM + property + " vazio não permitido. Informar nome da coluna da tabela", element);
            return false;
        }

        if ((nameColumn.length() < LENGTH_MIN_COLUMN) || (nameColumn.charAt(POSITION_UNDERLINE_NAME_COLUMN) != '_')) {
            processingEnv.getMessager().printMessage(Kind.ERROR,
                    ARCH_ERROR + annotation + COM + property + " fora do padrão. Informar nome da coluna da tabela conforme padronização", element);
            return false;
        }

        if (nameColumn.length() > LENGTH_MAX_COLUMN) {
            processingEnv.getMessager().printMessage(Kind.ERROR,
                    ARCH_ERROR + annotation + COM + property + " name superior a 30 caracteres. Informar nome da coluna da tabela com no máximo 30 caracteres",
                    element);
            return false;
        }

        return true;
    }

    /**
     * Suggested annotation text for the three filter names, in the order TENANT, LOGIC_EXCLUSION,
     * TENANT_LOGIC_EXCLUSION; a new list is built on every call.
     */
    public static Iterable<Completion> getCompletionsFilterTenantLogicExclusion() {
        final Collection<Completion> colecaoRetorno = new ArrayList<>();
        colecaoRetorno.add(Completions.of("@Filter(name = Constant.TENANT)"));
        colecaoRetorno.add(Completions.of("@Filter(name = Constant.LOGIC_EXCLUSION)"));
        colecaoRetorno.add(Completions.of("@Filter(name = Constant.TENANT_LOGIC_EXCLUSION)"));

        return colecaoRetorno;
    }

    /**
     * Only scoped classes are checked: the method returns when the element has none of the four
     * Arch scope annotations and none of the four CDI scope annotations. A scoped class not
     * assignable to Serializable gets an error showing its qualified name; the cast assumes the
     * element is a type.
     */
    public static void validCdiNoSerializable(final ProcessingEnvironment processingEnv, final Element element) {
        if (isNotAnnotationArchScoped(element) && isNotAnnotationCdiScoped(element)) {
            return;
        }

        final TypeMirror serializableType = processingEnv.getElementUtils()
                .getTypeElement(Serializable.class.getName())
                .asType();

        if (processingEnv.getTypeUtils().isAssignable(element.asType(), serializableType)) {
            return;
        }

        final TypeElement classElement = (TypeElement) element;
        processingEnv.getMessager().printMessage(Kind.ERROR,
                "ARCH ERROR: Classe CDI com escopo sem implementação do Serializable encontrado na classe "
                + classElement.getQualifiedName().toString(),
                element);
    }

    /**
     * Writes a Search subclass next to the entity for types assignable to IBaseEntity or
     * IBaseTaskBean that carry neither ignore annotation. Example: com.x.entity.UserEntity
     * produces com.x.entity.UserSearch declaring "public class UserSearch extends
     * Search<UserEntity>", plus an import of com.x.fachada.* because the package ends in .entity.
     */
    public static void generateClassSearch(final ProcessingEnvironment processingEnv, final Element element) {
        if (element.getAnnotation(ArchIgnoreGenerateCode.class) != null) {
            return;
        }

        if (element.getAnnotation(ArchIgnoreGenerateCodeSearch.class) != null) {
            return;
        }

        final TypeMirror baseEntity = processingEnv.getElementUtils().getTypeElement(IBaseEntity.class.getName()).asType();
        final TypeMirror baseTaskBean = processingEnv.getElementUtils().getTypeElement(IBaseTaskBean.class.getName()).asType();
        if (!processingEnv.getTypeUtils().isAssignable(element.asType(), baseEntity)
                && !processingEnv.getTypeUtils().isAssignable(element.asType(), baseTaskBean)) {
            return;
        }

        try {
            // The casts require a top-level class, whose enclosing element is its package.
            final PackageElement pacoteElement = (PackageElement) element.getEnclosingElement();
            final TypeElement classeElement = (TypeElement) element;

            // String.replace removes every occurrence of Entity in the qualified name, not only
            // the suffix.
            final String arquivoPesquisa = classeElement.getQualifiedName().toString().replace(ENTITY, "") + "Search";

            // The Filer throws an IOException when this name was already created in the same
            // compilation; the catch below turns it into a compiler error on the element.
            final JavaFileObject f = processingEnv.getFiler().createSourceFile(arquivoPesquisa);
            processingEnv.getMessager().printMessage(Kind.NOTE,
                    ARCH_GERANDO_CLASSE + arquivoPesquisa);

            try (Writer w = f.openWriter()) {
                final PrintWriter pw = new PrintWriter(w);

                pw.println(PACKAGE + pacoteElement.getQualifiedName().toString() + ";\n");

                pw.println("import com.pelredex.crud.pesquisa.Search;");
                ajustPackageOldVersion(pacoteElement.getQualifiedName().toString(), pw);
                pw.println("");

                // Carries @Deprecated over from the entity so the generated class is flagged the
                // same way.
                if (element.getAnnotation(Deprecated.class) != null) {
                    pw.println(DEPRECATED);
                }

                // replaceAll treats Entity as a regular expression; the literal has no special
                // characters, so it matches the same text as replace.
                pw.print(PUBLIC_CLASS + classeElement.getSimpleName().toString().replaceAll(ENTITY, "") + "Search ");
                pw.print("extends Search<" + classeElement.getSimpleName() + ">");
                pw.println(" {\n");
                pw.println("}");

                // Pushes the PrintWriter's buffered text into the underlying Writer before
                // try-with-resources closes that Writer; the PrintWriter itself is not closed.
                pw.flush();
            }
        } catch (IOException ex) {
            // Failures are both logged and reported as errors on the entity element.
            LogUtils.generate(ex);

            processingEnv.getMessager().printMessage(Kind.ERROR, ex.toString(), element);
        }
    }

    /**
     * Writes a DataDetail subclass for types assignable to ICrudEntity unless an ignore annotation
     * is present. Example: com.x.entity.UserEntity becomes com.x.entity.UserDataDetail extending
     * DataDetail<UserEntity>.
     */
    public static void generateClassDataDetail(final ProcessingEnvironment processingEnv, final Element element) {
        if (element.getAnnotation(ArchIgnoreGenerateCode.class) != null) {
            return;
        }

        if (element.getAnnotation(ArchIgnoreGenerateCodeDataDetail.class) != null) {
            return;
        }

        final TypeMirror crudEntity = processingEnv.getElementUtils().getTypeElement(ICrudEntity.class.getName()).asType();
        if (!processingEnv.getTypeUtils().isAssignable(element.asType(), crudEntity)) {
            return;
        }

        try {
            final PackageElement pacoteElement = (PackageElement) element.getEnclosingElement();
            final TypeElement classeElement = (TypeElement) element;

            final String javaClass = classeElement.getQualifiedName().toString().replace(ENTITY, "DataDetail");
            final String simpleJavaClass = classeElement.getSimpleName().toString().replace(ENTITY, "DataDetail");

            final JavaFileObject f = processingEnv.getFiler().createSourceFile(javaClass);
            processingEnv.getMessager().printMessage(Kind.NOTE,
                    ARCH_GERANDO_CLASSE + javaClass);

            try (Writer w = f.openWriter()) {
                final PrintWriter pw = new PrintWriter(w);

                pw.println(PACKAGE + pacoteElement.getQualifiedName().toString() + ";\n");

                pw.println("import com.pelredex.crud.action.DataDetail;");
                ajustPackageOldVersion(pacoteElement.getQualifiedName().toString(), pw);
                pw.println("");

                if (element.getAnnotation(Deprecated.class) != null) {
                    pw.println(DEPRECATED);
                }

                pw.print(PUBLIC_CLASS + simpleJavaClass + " extends DataDetail<" + classeElement.getSimpleName() + "> {\n");
                pw.println("}");

                pw.flush();
            }
        } catch (IOException ex) {
            LogUtils.generate(ex);

            processingEnv.getMessager().printMessage(Kind.ERROR, ex.toString(), element);
        }
    }

    public static void generateFilterSelectAction(final ProcessingEnvironment processingEnv, final Element element) {
        if (element.getAnnotation(ArchIgnoreGenerateCode.class) != null) {
            return;
        }

        if (element.getAnnotation(ArchIgnoreGenerateCodeFilterSelection.class) != null) {
            return;
        }

        final TypeMirror baseEntity = processingEnv.getElementUtils().getTypeElement(IBaseEntity.class.getName()).asType();
        if (!processingEnv.getTypeUtils().isAssignable(element.asType(), baseEntity)) {
            return;
        }

        // These casts sit outside the try, so an IOException is reported against the package
        // element rather than the entity.
        final PackageElement pacoteElement = (PackageElement) element.getEnclosingElement();
        final TypeElement classeElement = (TypeElement) element;

        try {
            final String nomePacoteEntity = classeElement.getQualifiedName().toString();
            final String nomeEntity = classeElement.getSimpleName().toString();
            final String nomeFachada = nomeEntity.replace(ENTITY, "Fachada");

            // Removing the simple name from the qualified name leaves the package with its
            // trailing dot, e.g. "com.x.entity.", ready for the class name to be appended.
            final String nomePacote = nomePacoteEntity.replace(nomeEntity, "");
            final String nomeFiltroSelecao = "FilterSelection" + nomeEntity.replace(ENTITY, "Action");
            final String pacoteNomeFiltroSelecao = nomePacote.concat(nomeFiltroSelecao);

            final JavaFileObject f = processingEnv.getFiler().createSourceFile(pacoteNomeFiltroSelecao);
            processingEnv.getMessager().printMessage(Kind.NOTE,
                    ARCH_GERANDO_CLASSE + pacoteNomeFiltroSelecao);

            try (Writer w = f.openWriter()) {
                final PrintWriter pw = new PrintWriter(w);

                // Here the fachada import, when added, comes before the fixed framework imports,
                // whereas the other generators write it after their base import.
                pw.println(PACKAGE + pacoteElement.getQualifiedName().toString() + ";");
                pw.println("");
                ajustPackageOldVersion(pacoteElement.getQualifiedName().toString(), pw);
                pw.println("import com.pelredex.annotation.ArchViewScoped;");
                pw.println("import com.pelredex.crud.action.FilterSelectAction;");
                pw.println("");

                pw.println("@ArchViewScoped");

                if (element.getAnnotation(Deprecated.class) != null) {
                    pw.println(DEPRECATED);
                }

                pw.println(PUBLIC_CLASS + nomeFiltroSelecao + " extends FilterSelectAction<" + nomeEntity + ", " + nomeFachada + "> {");

                pw.println("}");
                pw.flush();
            }
        } catch (IOException ex) {
            LogUtils.generate(ex);

            processingEnv.getMessager().printMessage(Kind.ERROR, ex.toString(), pacoteElement);
        }
    }

    /**
     * Judges only by the simple name: any class whose name contains Manager gets a mandatory
     * warning asking to remove EJB annotations; the cast assumes a type element.
     */
    public static void validManagerStateless(final ProcessingEnvironment processingEnv, final Element element) {
        final TypeElement classeElement = (TypeElement) element;
        if (classeElement.getSimpleName().toString().contains("Manager")) {
            processingEnv.getMessager().printMessage(Kind.MANDATORY_WARNING,
                    "ARCH WARNING: O Manager não pode precisa mais conter anotação de EJB (@Local ou @Stateless). Remova a anotação",
                    element);
        }
    }

    /**
     * Example: "com.x.entity" adds "import com.x.fachada.*;". Only the last segment is
     * replaced.
     */
    private static void ajustPackageOldVersion(final String namePackage, final PrintWriter pw) {
        // The substring keeps the trailing dot of the package because it drops only the six
        // letters of entity.
        if (namePackage.endsWith(".entity")) {
            pw.println("import " + namePackage.substring(0, namePackage.length() - "entity".length()) + "fachada.*;\n");
        }
    }

    /**
     * True only when none of the four CDI scope annotations is present; used with its Arch
     * counterpart to skip unscoped classes.
     */
    private static boolean isNotAnnotationCdiScoped(final Element element) {
        return (element.getAnnotation(RequestScoped.class) == null) && (element.getAnnotation(ViewScoped.class) == null)
                && (element.getAnnotation(SessionScoped.class) == null) && (element.getAnnotation(ApplicationScoped.class) == null);
    }

    /**
     * Same test for the four Arch scope annotations.
     */
    private static boolean isNotAnnotationArchScoped(final Element element) {
        return (element.getAnnotation(ArchRequestScoped.class) == null) && (element.getAnnotation(ArchViewScoped.class) == null)
                && (element.getAnnotation(ArchSessionScoped.class) == null) && (element.getAnnotation(ArchApplicationScoped.class) == null);
    }
}
