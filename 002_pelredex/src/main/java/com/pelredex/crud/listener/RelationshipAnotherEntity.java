/*
 * Blocks a delete while any other mapped entity still has a row pointing at the entity being
 * deleted, and reports both entities through their message-bundle labels. verify scans the JPA
 * metamodel for entity types that have an attribute whose Java type is the deleted class. It drops
 * types whose relation is cascade-removed, or is a mapped-by one-to-one, as judged by JpaUtils. It
 * then runs COUNT queries on the remaining attributes until one finds a referencing row.
 */
package com.pelredex.crud.listener;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.exception.DeleteException;
import com.pelredex.util.JpaUtils;
import com.pelredex.util.LogUtils;

import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.EntityType;
import javax.transaction.Transactional;

class RelationshipAnotherEntity {

	/**
	 * NOT_SUPPORTED makes the count queries run with the caller's transaction suspended, whenever
	 * this bean is reached through CDI as in DeleteListener.
	 */
	@Transactional(Transactional.TxType.NOT_SUPPORTED)
	public void verify(EntityManager entityManager, ICrudEntity entityDelete) {
		Class<?> clazzEntity = entityDelete.getClass();

		// Matching on getJavaType means only single-valued references count, because a collection
		// attribute reports its collection type. A self-referencing entity also qualifies. The
		// collect and re-stream separate the metadata filters, whose survivors the peek logs, from
		// the database queries. findAny stops at the first type with a referencing row.
		Optional<EntityType<?>> optionalEntityType = entityManager.getMetamodel().getEntities().stream()
				.filter(e -> e.getAttributes().stream().anyMatch(a -> a.getJavaType() == clazzEntity))
				.filter(e -> !JpaUtils.isOneToManyAndCascadeRemove(entityDelete, e))
				.filter(e -> !JpaUtils.isOneToOneAndCascadeRemove(entityDelete, e))
				.filter(e -> !JpaUtils.isOneToOneAndMappedBy(clazzEntity, e))				
				.peek(e-> LogUtils.generate("FILTROU !!!! " + e.getName()))
				.collect(Collectors.toList()).stream()
				.filter(e -> e.getAttributes().stream()
						.anyMatch(a -> a.getJavaType() == clazzEntity && existsRegister(entityManager, entityDelete, e.getJavaType(), a)))
				.findAny();

		if (optionalEntityType.isPresent()) {
			String labelEntityVinculo = optionalEntityType.get().getName();
			// Label keys drop the trailing "Entity" and lowercase the first letter. For example,
			// OrderItemEntity becomes "label.orderItem".
			labelEntityVinculo = labelEntityVinculo.endsWith("Entity")
					? labelEntityVinculo.substring(0, labelEntityVinculo.lastIndexOf("Entity")) : labelEntityVinculo;
			labelEntityVinculo = labelEntityVinculo.substring(0, 1).toLowerCase() + labelEntityVinculo.substring(1);

			// The deleted entity's label key follows the same rule; for example, CustomerEntity
			// gives "label.customer".
			String labelEntityDelete = entityDelete.getClass().getSimpleName();
			labelEntityDelete = labelEntityDelete.endsWith("Entity")
					? labelEntityDelete.substring(0, labelEntityDelete.lastIndexOf("Entity")) : labelEntityDelete;
			labelEntityDelete = labelEntityDelete.substring(0, 1).toLowerCase() + labelEntityDelete.substring(1);

			// The message receives the deleted entity's label first and the referencing entity's
			// label second.
			throw new DeleteException(BundleUtils.messageBundle("message.registroComVinculoEncontradoEm", new Object[] { BundleUtils.messageBundle("label." + labelEntityDelete),
					BundleUtils.messageBundle("label." + labelEntityVinculo) }));
		}

	}

	/**
	 * Counts the rows of the referencing entity whose attribute's id equals the deleted entity's
	 * id. Entity and attribute names are concatenated into the JPQL and only the id is bound. For
	 * an attribute customer and alias X from JpaUtils.aliasEntity, the query is SELECT COUNT(a)
	 * FROM X a WHERE a.customer.id = :id.
	 */
	private Boolean existsRegister(EntityManager entityManager, ICrudEntity entityDelete, Class<?> classAnotherEntity, Attribute<?, ?> a) {
		return entityManager
				.createQuery("SELECT COUNT(a) FROM " + JpaUtils.aliasEntity(classAnotherEntity) + " a " + "WHERE a." + a.getName() + ".id = :id", Long.class)
				.setParameter("id", entityDelete.getId()).getSingleResult() > 0L;
	}

}
