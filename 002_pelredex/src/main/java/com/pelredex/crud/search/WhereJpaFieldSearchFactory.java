/*
 * Builds hidden search entries from ArchSearchWhereJpa annotations, each carrying a fixed JPA
 * where condition, and puts them into the shared map it is given. It reads the entity class first,
 * then the entity's package, then the action class if there is one. Because Map.put replaces an
 * existing key, a later source whose generated id matches an earlier one overrides that entry.
 */
package com.pelredex.crud.search;

import com.pelredex.annotation.ArchSearchWhereJpa;
import com.pelredex.bundle.BundleUtils;

import java.util.Map;

final class WhereJpaFieldSearchFactory extends BaseFieldSearchFactory {

  @Override
  void createFieldSearch(final Class<?> classAction, final Class<?> classEntity, final Map<String, FieldSearch> mapFieldSearch) {
    createFromClass(classEntity, mapFieldSearch);
    createFromPackage(classEntity, mapFieldSearch);

    // A null action class is allowed; only the entity-level and package-level entries are added
    // then.
    if (classAction != null) {
      createFromClass(classAction, mapFieldSearch);
    }
  }

  private void createFromClass(final Class<?> clazz, final Map<String, FieldSearch> mapFieldSearch) {
    // getAnnotationsByType returns an empty array when the class has none, so the loop simply adds
    // nothing.
    final ArchSearchWhereJpa[] archSearchWhereJpas = clazz.getAnnotationsByType(ArchSearchWhereJpa.class);

    for (int i = 0; i < archSearchWhereJpas.length; i++) {
      final ArchSearchWhereJpa anotacao = archSearchWhereJpas[i];
      final String id = createId(clazz, anotacao.annotationType(), anotacao.id(), "", mapFieldSearch);

      // The entry is hidden and cannot be cleared by a button. An empty description skips the
      // bundle lookup and stays "".
      mapFieldSearch.put(
        id,
        FieldSearch.createInstance()
          .withAnnotation(ArchSearchWhereJpa.class)
          .withId(id)
          .withHide(true)
          .noClearValueByButton()
          .withDescription(anotacao.description().isEmpty() ? "" : BundleUtils.messageBundle(anotacao.description()))
          .active(anotacao.active())
          .withWhere(anotacao.conditionWhereJpa()

          ));
    }
  }

  private void createFromPackage(final Class<?> clazzEntity, final Map<String, FieldSearch> mapFieldSearch) {
    // The ids of package annotations are still built against the entity class, since the package
    // has no class of its own to pass to createId.
    final ArchSearchWhereJpa[] archSearchWhereJpas = clazzEntity.getPackage().getAnnotationsByType(ArchSearchWhereJpa.class);

    for (int i = 0; i < archSearchWhereJpas.length; i++) {
      final ArchSearchWhereJpa anotacao = archSearchWhereJpas[i];
      final String id = createId(clazzEntity, anotacao.annotationType(), anotacao.id(), "", mapFieldSearch);

      mapFieldSearch.put(
        id,
        FieldSearch.createInstance()
          .withAnnotation(ArchSearchWhereJpa.class)
          .withId(id)
          .withHide(true)
          .noClearValueByButton()
          .withDescription(anotacao.description().isEmpty() ? "" : BundleUtils.messageBundle(anotacao.description()))
          .active(anotacao.active())
          .withWhere(anotacao.conditionWhereJpa()

          ));
    }
  }
}
