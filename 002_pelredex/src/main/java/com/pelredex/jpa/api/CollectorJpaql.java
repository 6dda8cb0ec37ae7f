/*
 * Runs the terminal step of a fluent JPQL query, reading the state gathered in a ClientJpaql
 * (distinct flag, join fetches, where values, order and group lists, aggregates, entity graph,
 * cache flag and paging). Each public method assembles a JPQL string from that state, creates a
 * TypedQuery from the client's EntityManager, applies setConfiguration and executes it. The
 * deprecated list and single overloads write into the client's entityGraph or joinFetchs before
 * querying, so those settings stay on the client for every later call.
 */
package com.pelredex.jpa.api;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.util.CachedUtils;
import com.pelredex.util.ClauseFromUtils;
import com.pelredex.util.ClauseGroupByUtils;
import com.pelredex.util.ClauseOrderByUtils;
import com.pelredex.util.ClauseWhereUtils;
import com.pelredex.util.JpaUtils;
import com.pelredex.util.ValueWhereUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.TypedQuery;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.SingularAttribute;

@SuppressWarnings({ "rawtypes", "unchecked" })
public final class CollectorJpaql<E extends IBaseEntity> {

	// Holds the shared query state; this collector owns no state of its own.
	ClientJpaql<E> clientJpaql;

	CollectorJpaql(final ClientJpaql<E> clientJpaql) {
		this.clientJpaql = clientJpaql;
	}

	public Object[] aggregate(final IAggregate<? super E>... aggregateCommands) {
		// One command selects a single value, which is wrapped in an array. Two or more return an
		// Object[] row, e.g. a sum and a count give an array of length 2.
		if (aggregateCommands.length < 2) {
			return new Object[] { getQuerySelect(Arrays.stream(aggregateCommands).map(IAggregate::getCommand).collect(Collectors.joining(", ")), Object.class)
					.getSingleResult() };
		}

		return getQuerySelect(Arrays.stream(aggregateCommands).map(IAggregate::getCommand).collect(Collectors.joining(", ")), Object[].class).getSingleResult();
	}

	// clazz needs a constructor whose parameters match the aggregate results in order, as JPQL
	// "new" requires.
	public <T> T aggregate(final Class<T> clazz, final IAggregate<? super E>... aggregateCommands) {
		return getQuerySelect("new " + clazz.getName() + "(" + Arrays.stream(aggregateCommands).map(IAggregate::getCommand).collect(Collectors.joining(", ")) + ")", clazz)
				.getSingleResult();
	}

	// The count query uses the FROM clause without join fetches and adds no ORDER BY.
	public Long count() {
		return getQueryCount().getSingleResult();
	}

	// Runs a full COUNT rather than a limited fetch.
	public boolean exists() {
		return count() > 0;
	}

	public List<E> list() {
		return getQuerySelect(alias(), classEntity()).getResultList();
	}

	// Duplicates are removed by the entities' equals and hashCode.
	public Set<E> set() {
		return list().stream().collect(Collectors.toSet());
	}

	/**
	 * @param entityGraph nome do EntityGraph
	 */
	@Deprecated
	public List<E> list(final String entityGraph) {
		// The graph name is left on the client, so later queries from it use this graph too.
		clientJpaql.entityGraph = entityGraph;
		return getQuerySelect(alias(), classEntity()).getResultList();
	}

	/**
	 * @param joinFetchs joins adicionados à cláusula FROM
	 */
	@Deprecated
	public List<E> list(final JoinFetch<E>... joinFetchs) {
		// The fetches are appended to the client's list, so repeated calls accumulate them.
		Arrays.stream(joinFetchs).forEach((jf) -> clientJpaql.joinFetchs.add(jf));
		return getQuerySelect(alias(), classEntity()).getResultList();
	}

	// The field expressions are inserted exactly as written between the constructor's parentheses.
	public <T> List<T> list(final Class<T> clazz, final String... fields) {
		//@formatter:off
		return getQuerySelect(
		    "new "
		        + clazz.getName()
		        + "("
		        + Arrays.stream(fields).collect(Collectors.joining(", "))
		        + ")",
		    clazz)
		            .getResultList();
		//@formatter:on
	}

	public <T> Set<T> set(final Class<T> clazz, final String... fields) {
		return list(clazz, fields).stream().collect(Collectors.toSet());
	}

	public <T> List<T> list(final Class<T> clazz, final SingularAttribute... singularAttributes) {
		// Only the attribute names are used, with no alias prefix. For attributes id and name this
		// passes the single string "id, name".
		return list(clazz, Arrays.stream(singularAttributes).map(Attribute::getName).collect(Collectors.joining(", ")));
	}

	public <T> Set<T> set(final Class<T> clazz, final SingularAttribute... singularAttributes) {
		return list(clazz, singularAttributes).stream().collect(Collectors.toSet());
	}

	@Deprecated
	public <T> List<T> groupBy(final Class<T> clazz) {
		return groupByList(clazz);
	}

	public <T> List<T> groupByList(final Class<T> clazz) {
		// Builds its query from groupBys and aggregates, not from field arguments.
		return getQuerySelectGroup(clazz).getResultList();
	}

	public <T> Set<T> groupBySet(final Class<T> clazz) {
		return groupByList(clazz).stream().collect(Collectors.toSet());
	}

	public E single() {
		// getSingleResult throws NoResultException on no row and NonUniqueResultException on more
		// than one.
		return getQuerySelect(alias(), classEntity()).getSingleResult();
	}

	public Optional<E> singleOptional() {
		// Only those two exceptions become an empty Optional; any other failure still propagates.
		try {
			return Optional.of(single());
		} catch (final NoResultException | NonUniqueResultException e) {
			return Optional.empty();
		}
	}

	@Deprecated
	public E single(final JoinFetch<E>... joinFetchs) {
		// Like the deprecated list overload, this leaves the added fetches on the client.
		Arrays.stream(joinFetchs).forEach((jf) -> clientJpaql.joinFetchs.add(jf));
		return getQuerySelect(alias(), classEntity()).getSingleResult();
	}

	@Deprecated
	public Optional<E> singleOptional(final JoinFetch<E>... joinFetchs) {
		try {
			return Optional.of(single(joinFetchs));
		} catch (final NoResultException | NonUniqueResultException e) {
			return Optional.empty();
		}
	}

	private TypedQuery<Long> getQueryCount() {
		//@formatter:off
		// adiciona a cláusula SELECT COUNT(a)
    String jpaql = "SELECT COUNT(" + (clientJpaql.distinct ? "DISTINCT " : "") + JpaUtils.aliasEntity(classEntity()) + ") ";

    // adiciona a cláusula FROM
    jpaql += ClauseFromUtils.generateClauseFrom(classEntity()) + " ";

    // adiciona a cláusula WHERE
    jpaql += ClauseWhereUtils.generateClauseWhere(classEntity(), clientJpaql.paramFieldValues);
    //@formatter:on

		final TypedQuery<Long> query = clientJpaql.getEntityManager().createQuery(jpaql, Long.class);
		// This must come before the reset below, because setConfiguration may set the client's
		// firstResult; maxResults from it still applies.
		setConfiguration(query);
		// The count has one row, which a paging offset would skip.
		query.setFirstResult(0);

		return query;
	}

	// Produces SELECT [DISTINCT] <paramsSelect> FROM ... WHERE ... ORDER BY ..., with every clause
	// generated from the client's state.
	private <T> TypedQuery<T> getQuerySelect(final String paramsSelect, final Class<T> classReturn) {
		//@formatter:off
		 // adiciona a cláusula SELECT
	    String jpaql = "SELECT " + (clientJpaql.distinct ? "DISTINCT " : "") + paramsSelect + " ";

	    // adiciona a cláusula FROM
	    jpaql += ClauseFromUtils.generateClauseFrom(classEntity(), clientJpaql.joinFetchs) + " ";

	    // adiciona a cláusula WHERE
	    jpaql += ClauseWhereUtils.generateClauseWhere(classEntity(), clientJpaql.paramFieldValues) + " ";

	    // adiciona a cláusula ORDER BY
	    jpaql += ClauseOrderByUtils.generateClauseOrderBy(classEntity(), clientJpaql.orderBys);
	    //@formatter:on

		final TypedQuery<T> query = clientJpaql.getEntityManager().createQuery(jpaql, classReturn);
		setConfiguration(query);

		return query;
	}

	// Each group field is prefixed with alias() and a dot. The comma between the group list and
	// the aggregates is added only when both lists are non-empty, so either list alone yields a
	// valid argument list.
	private <T> TypedQuery<T> getQuerySelectGroup(final Class<T> classReturn) {
		//@formatter:off
		// adiciona a cláusula SELECT
				String jpaql = "SELECT new "
				    + classReturn.getName()
				    + "("
				    + clientJpaql.groupBys.stream()
				    .map((f)-> alias() + "." + f)
				    .collect(Collectors.joining(", "))
				    + (clientJpaql.groupBys.isEmpty() || clientJpaql.aggregates.isEmpty() ? "" : ", ")
				    + clientJpaql.aggregates.stream()
				    .map(IAggregate::getCommand)
				    .collect(Collectors.joining(", "))
				    + ") ";

				// adiciona a cláusula FROM
				jpaql += ClauseFromUtils.generateClauseFrom(classEntity(), clientJpaql.joinFetchs) + " ";

				// adiciona a cláusula WHERE
				jpaql += ClauseWhereUtils.generateClauseWhere(classEntity(), clientJpaql.paramFieldValues) + " ";

				// adiciona a cláusula GROUP BY
				jpaql += ClauseGroupByUtils.generateClauseGroupBy(classEntity(), clientJpaql.groupBys) + " ";

				// adiciona a cláusula ORDER BY
				jpaql += ClauseOrderByUtils.generateClauseOrderBy(classEntity(), clientJpaql.orderBys);
				//@formatter:on

		final TypedQuery<T> query = clientJpaql.getEntityManager().createQuery(jpaql, classReturn);
		setConfiguration(query);

		return query;
	}

	private String alias() {
		return JpaUtils.aliasEntity(classEntity());
	}

	private Class<E> classEntity() {
		return clientJpaql.getClassEntity();
	}

	// Runs for every query built here, so every query gets the same graph, cache and paging
	// settings.
	private void setConfiguration(final TypedQuery typedQuery) {
		// A null or empty graph name adds no fetch graph hint.
		if (clientJpaql.entityGraph != null && !clientJpaql.entityGraph.isEmpty()) {
			typedQuery.setHint("javax.persistence.fetchgraph", clientJpaql.getEntityManager().getEntityGraph(clientJpaql.entityGraph));
		}

		if (clientJpaql.cacheable) {
			CachedUtils.forceCache(typedQuery);
		}

		// Parameters are bound from the same paramFieldValues that generated the WHERE clause, so
		// the two stay in step.
		ValueWhereUtils.addValueParam(typedQuery, clientJpaql.paramFieldValues);

		// Values of 0 or below leave the provider's default paging in place.
		if (clientJpaql.firstResult > 0) {
			typedQuery.setFirstResult(clientJpaql.firstResult);
		}

		if (clientJpaql.maxResults > 0) {
			typedQuery.setMaxResults(clientJpaql.maxResults);
		}
	}
}
