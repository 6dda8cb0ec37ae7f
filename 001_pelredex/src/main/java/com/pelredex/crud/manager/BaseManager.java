package com.pelredex.crud.manager;

import com.pelredex.cdi.CdiUtils;
import com.pelredex.constant.Constant;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.pesquisa.IPaginator;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.crud.pesquisa.Paginator;
import com.pelredex.crud.pesquisa.ParamFieldValue;
import com.pelredex.crud.pesquisa.ParamFieldValueBuilder;
import com.pelredex.jpa.CachedUtils;
import com.pelredex.jpa.ClauseFromUtils;
import com.pelredex.jpa.ClauseOrderByUtils;
import com.pelredex.jpa.ClauseWhereUtils;
import com.pelredex.jpa.JpaUtils;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.type.OrderType;
import com.pelredex.util.InitializeUtils;
import com.pelredex.util.ReflectionUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.transaction.Transactional;

import org.hibernate.Session;

/**
 * Classe base para criação das classes Manager
 * 
 * @param <E> Entity que está sendo manipulada em cada Manager
 * 
 */
@Transactional
public abstract class BaseManager<E extends IBaseEntity> implements IBaseManager<E> {

	/**
	 * Transient, so it is null after deserialization until injected again. It is read only through
	 * getEntityManager, so the filters are enabled before every query here.
	 */
	private transient EntityManager entityManager;

	/**
	 * This enables the tenant, logicExclusion and tenantLogicExclusion Hibernate filters on every
	 * call. Both tenant filters are bound to the current MultiTenant id, so a tenant change
	 * between calls is picked up. Queries built on the raw field would bypass this filtering.
	 * Hibernate applies these filters to JPQL and criteria queries, not to lookups by primary key.
	 */
	@Override
	public EntityManager getEntityManager() {
		entityManager.unwrap(Session.class).enableFilter(Constant.TENANT).setParameter(Constant.TENANT_ID, CdiUtils.getInstanceReference(MultiTenant.class).get());
		entityManager.unwrap(Session.class).enableFilter(Constant.LOGIC_EXCLUSION);
		entityManager.unwrap(Session.class).enableFilter(Constant.TENANT_LOGIC_EXCLUSION).setParameter(Constant.TENANT_ID, CdiUtils.getInstanceReference(MultiTenant.class).get());
		return entityManager;
	}

	/**
	 * Setter injection. The field stays private, so subclasses must go through getEntityManager.
	 */
	@Inject
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	/**
	 * Recupera a entidade sem inicializar as collections, equivalente ao <b>{@link #searchUniqueFilterId(Long, false)}</b><br/>
	 * <br/>
	 * Normalmente essa função não é usada pois a maioria dos negócios necessita das collections lazy inicializadas<br/>
	 * Essa função é generica, trabalha para todas as entidades que possui atributo chamado <b>id</b><br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 *	public void executeNegocio(IGrupo fornecedor) {
	 * 		Fornecedor entidade = searchUniqueFilterId(fornecedor.getId(), false);
	 *		// executa o negocio
	 *	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param id Identificador da entidade
	 * @return Entidade encontrada
	 */
	@Override
	public E searchUniqueFilterId(Long id) {
		return searchUniqueFilterId(id, false);
	}

	/**
	 * This uses a query on "id" instead of EntityManager.find, so the tenant and logical exclusion
	 * filters also apply to lookup by id. getSingleResult throws NoResultException when the id is
	 * missing or filtered out, so this never returns null.
	 */
	@Override
	public E find(Long id) {
		return searchUniqueFilter("id", id);
	}

	/**
	 * Recupera a entidade<br/>
	 * <br/>
	 * Essa função é generica, trabalha para todas as entidades que possui atributo chamado <b>id</b><br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 *	public void executeNegocio(IGrupo fornecedor) {
	 * 		Fornecedor entidade = searchUniqueFilterId(fornecedor.getId(), true);
	 *		// executa o negocio
	 *	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param id Identificador da entidade
	 * @param initialize Indica se será inicializado as collections lazy
	 * @return Entidade encontrada
	 */
	@Override
	public E searchUniqueFilterId(Long id, boolean initialize) {
		// find throws rather than returning null, so e is non-null below.
		E e = find(id);
		if (initialize) {
			InitializeUtils.initializeCollectionLazy(e);
		}
		// The hook runs after the optional initialization, so it sees initialized collections only
		// when initialize is true.
		processAfterSearchUniqueFilterId(e);
		return e;
	}

	/**
	 * Equivalente ao <b>{@link #searchAllFilter(String, Object, false)}</b>
	 *
	 * @param atributo Nome do atributo pesquisado na entidade
	 * @param conteudo Conteúdo do atributo pesquisado na entidade
	 * @return Lista de entidades
	 */
	@Override
	public Collection<E> searchAllFilter(String atributo, Object conteudo) {
		return searchAllFilter(atributo, conteudo, false);
	}

	/**
	 * Faz pesquisa usando como base um atributo que foi colocado como parâmetro na entidade<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 * 	public void executeNegocio(IGrupo fornecedor) {
	 * 		Collection<Fornecedor> lista = searchAllFilter("nome", fornecedor.getNome(), false);
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param atributo Nome do atributo pesquisado na entidade
	 * @param conteudo Conteúdo do atributo pesquisado na entidade
	 * @param caseSensitive Indica que a pesquisa ignora a diferença de maiúsculas e minúsculas<br/>
	 *
	 *        Exemplo:<br/>
	 *        Algoritmo de configuração é criado, no metodo que realiza a pesquisa pelo atributo, se o valor for do tipo String,<br/>
	 *        indica que o metodo deverá pesquisar o atributo com ou sem diferença de maiúsculas e minúsculas
	 * @return Lista de entidades
	 */
	@Override
	public Collection<E> searchAllFilter(String atributo, Object conteudo, boolean caseSensitive) {
		// No ordering column is passed here, only the default direction.
		return searchAllFilter(atributo, conteudo, null, OrderType.ASC, caseSensitive);
	}

	/**
	 * Pesquisa uma lista de entidades a partir de uma lista de objetos<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 * 	public void executeNegocio(IGrupo fornecedor) {
	 * 		Collection<ParamFieldValue> paramFieldValues = new LinkedHashSet<>();
	 *    	FilterUtils.addFieldValueNotEqual(paramFieldValues, "nome", fornecedor.getNome());
	 *    	FilterUtils.addFieldValueEqual(paramFieldValues, "cnpj", func.getFornecedor().getCnpj());
	 * 		Collection<Fornecedor> lista = searchAllFilter(paramFieldValues);
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param paramFieldValues Lista com parâmetros a serem pesquisados
	 * @return Lista de entidades
	 */
	@Override
	public Collection<E> searchAllFilter(Collection<ParamFieldValue> paramFieldValues) {
		// This passes an empty orderBy string, whereas the single-attribute overloads pass null.
		return searchAllFilter(paramFieldValues, "", OrderType.ASC, false);
	}

	/**
	 * Pesquisa uma lista de entidades<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 * 	public void executeNegocio(IGrupo fornecedor) {
	 * 		Collection<Fornecedor> lista = searchAllFilterOrderBy("nome", fornecedor.getNome(), "id");
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param atributo Nome do atributo pesquisado na entidade
	 * @param conteudo Conteúdo do atributo pesquisado na entidade
	 * @param orderBy Ordenação da lista de valores
	 * @return Lista de entidades
	 */
	@Override
	public Collection<E> searchAllFilterOrderBy(String atributo, Object conteudo, String orderBy) {
		return searchAllFilter(atributo, conteudo, orderBy, OrderType.ASC, false);
	}

	/**
	 * Pesquisa uma lista de entidades<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 * 	public void executeNegocio(IGrupo fornecedor) {
	 * 		Collection<Fornecedor> lista = searchAllFilterOrderBy("status", SituacaoType.ATIVO, "id", OrderType.DESC);
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param atributo Nome do atributo pesquisado na entidade
	 * @param conteudo Conteúdo do atributo pesquisado na entidade
	 * @param orderBy Ordenação da lista de valores
	 * @param order Tipo de ordenação da lista
	 * @return Lista de entidades
	 */
	@Override
	public Collection<E> searchAllFilterOrderBy(String atributo, Object conteudo, String orderBy, OrderType order) {
		return searchAllFilter(atributo, conteudo, orderBy, order, false);
	}

	/**
	 * Faz pesquisa usando como base um atributo que foi colocado como parâmetro na entidade<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 * 	public void executeNegocio(IGrupo fornecedor) {
	 * 		Collection<Fornecedor> lista = searchAllFilter("nome", fornecedor.getNome(), "nome", OrderType.DESC, false);
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param atributo Nome do atributo pesquisado na entidade
	 * @param conteudo Conteúdo do atributo pesquisado na entidade
	 * @param orderBy Ordenação da lista de valores
	 * @param order Tipo de ordenação da lista
	 * @param caseSensitive Indica que a pesquisa ignora a diferença de maiúsculas e minúsculas<br/>
	 *
	 *        Exemplo:<br/>
	 *        Algoritmo de configuração é criado, no metodo que realiza a pesquisa pelo atributo, se o valor for do tipo String,<br/>
	 *        indica que o metodo deverá pesquisar o atributo com ou sem diferença de maiúsculas e minúsculas
	 * @return Lista de entidades
	 */
	@Override
	public Collection<E> searchAllFilter(String atributo, Object conteudo, String orderBy, OrderType order, boolean caseSensitive) {
		// Wraps the pair in a single equality parameter, so all single-attribute searches share
		// the generated where clause path.
		return searchAllFilter(ParamFieldValueBuilder.newInstance().addFieldValueEqual(atributo, conteudo).build(), orderBy, order, caseSensitive);
	}

	/**
	 * Pesquisa uma lista de entidades<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 * 	public void executeNegocio(Fornecedor fornecedor) {
	 * 		Map<String,Object> objetos = new LinkedHashMap<>();
	 * 		objetos.put("id", fornecedor.getId());
	 * 		objetos.put("nome", fornecedor.getFornecedor().getNome());
	 * 		objetos.put("cnpj", func.getFornecedor().getCnpj());
	 * 		Collection<IBaseEntity> lista = searchAllFilter(Fornecedor.class, objetos);
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param clazz Tipo da entidade base do nome
	 * @param attributeValues Mapa atributo e valor que será pesquisado
	 * @return Lista de entidades
	 */
	@Override
	public Collection<IBaseEntity> searchAllFilter(Class<? extends IBaseEntity> clazz, Map<String, Object> attributeValues) {
		// Each map key is used both as the attribute path and as the named parameter name, so keys
		// must be plain attribute names of clazz. For example, {"nome": x, "cnpj": y} gives "WHERE
		// alias.nome = :nome AND alias.cnpj = :cnpj". The result type is IBaseEntity because clazz
		// need not be E.
		String aliasEntidade = JpaUtils.aliasEntity(clazz);
		StringBuilder comandoJpa = new StringBuilder(ClauseFromUtils.generateClauseFrom(clazz, true) + " ");
		String where = attributeValues.entrySet().stream().map(l -> aliasEntidade + "." + l.getKey() + " = :" + l.getKey()).collect(Collectors.joining(" AND "));
		// With an empty map no WHERE is added, and every row of clazz visible through the session
		// filters is returned.
		if (!where.isEmpty()) {
			comandoJpa.append("WHERE " + where);
		}
		TypedQuery<IBaseEntity> query = this.getEntityManager().createQuery(comandoJpa.toString(), IBaseEntity.class);
		query = CachedUtils.createQueryCache(clazz, query);
		// Binding uses the same keys as the WHERE text above. A null value binds "= null", which
		// matches no row in SQL.
		for (Map.Entry<String, Object> keyValue : attributeValues.entrySet()) {
			query.setParameter(keyValue.getKey(), keyValue.getValue());
		}
		return query.getResultList();
	}

	/**
	 * Pesquisa as entidades cujo atributo possui um dos valores da coleção informada<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 *
	 * @param atributo Nome do atributo pesquisado na entidade
	 * @param conteudos Valores aceitos para o atributo
	 * @return Lista de entidades
	 */
	@Override
	public Collection<E> searchAllFilter(String atributo, Collection<?> conteudos) {
		String aliasEntidade = JpaUtils.aliasEntity(classEntity());
		// atributo is concatenated into the JPQL, so it must be an attribute name of E.
		String comandoJpa = ClauseFromUtils.generateClauseFrom(classEntity(), true) + " " + Constant.WHERE + " " + aliasEntidade
				+ "." + atributo + " IN (:conteudos)";
		TypedQuery<E> query = this.getEntityManager().createQuery(comandoJpa, classEntity());
		query = CachedUtils.createQueryCache(classEntity(), query);
		// The whole collection is bound to one parameter, and the provider expands it into the IN
		// list.
		query.setParameter("conteudos", conteudos);
		return query.getResultList();
	}

	/**
	 * Pesquisa uma lista de entidades<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 * 	public void executeNegocio(IGrupo fornecedor) {
	 * 		Collection<ParamFieldValue> paramFieldValues = new LinkedHashSet<>();
	 *    	FilterUtils.addFieldValueNotEqual(paramFieldValues, "nome", fornecedor.getNome());
	 *    	FilterUtils.addFieldValueEqual(paramFieldValues, "cnpj", func.getFornecedor().getCnpj());
	 * 		Collection<Fornecedor> lista = searchAllFilter(paramFieldValues, "nome", OrderType.ASC, false);
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param paramFieldValues Lista com parâmetros a serem pesquisados
	 * @param orderBy Ordenação da lista de valores
	 * @param order Tipo de ordenação da lista
	 * @param caseSensitive Indica que a pesquisa ignora a diferença de maiúsculas e minúsculas<br/>
	 *
	 *        Exemplo:<br/>
	 *        Algoritmo de configuração é criado, no metodo que realiza a pesquisa pelo atributo, se o valor for do tipo String,<br/>
	 *        indica que o metodo deverá pesquisar o atributo com ou sem diferença de maiúsculas e minúsculas
	 * @return Lista de entidades
	 */
	@Override
	public Collection<E> searchAllFilter(Collection<ParamFieldValue> paramFieldValues, String orderBy, OrderType order, boolean caseSensitive) {
		// The where clause and the parameter binding are both built from paramFieldValues, so the
		// collection must not change between these steps.
		String comandoJpa = ClauseFromUtils.generateClauseFrom(classEntity(), true) + " ";
		comandoJpa += ClauseWhereUtils.generateClauseWhere(classEntity(), paramFieldValues);
		comandoJpa += ClauseOrderByUtils.generateClauseOrderBy(classEntity(), orderBy, order);
		TypedQuery<E> query = this.getEntityManager().createQuery(comandoJpa, classEntity());
		query = CachedUtils.createQueryCache(classEntity(), query);
		// Binding must come after createQuery and before execution. Only entries flagged
		// isHasParam are bound.
		addValueFilterSearch(query, paramFieldValues);
		return query.getResultList();
	}

	/**
	 * Faz pesquisa usando como base uma entidade<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 * 	public void executeNegocio(IGrupo fornecedor) {
	 * 		Fornecedor entidade = searchUniqueFilter("nome", fornecedor.getNome());
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param atributo Nome do atributo pesquisado na entidade
	 * @param conteudo Conteúdo do atributo pesquisado na entidade
	 * @return Entidade encontrada
	 */
	@Override
	public E searchUniqueFilter(String atributo, Object conteudo) {
		return searchUniqueFilter(ParamFieldValueBuilder.newInstance().addFieldValueEqual(atributo, conteudo).build());
	}

	/**
	 * Realiza a pesquisa por {@link Predicate}<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *  @Inject
     *  private EntityManager entityManager;
	 *
	 * 	public void executeNegocio(IGrupo fornecedor) {
	 * 		CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
	 * 		CriteriaQuery<Fornecedor> criteriaQuery = builder.createQuery(Fornecedor.class);
	 * 		Root<Fornecedor> fornecedorRoot = criteriaQuery.from(Fornecedor.class);
	 * 		Expression<String> nome = fornecedorRoot.get(AtributoGrupoType.nome);
	 * 		Expression<Long> id = fornecedorRoot.get(AtributoGrupoType.id);
	 * 		Predicate predicate = criteriaBuilder.like(nome, "%teste%");
	 *      predicate = criteriaBuilder.or(predicate, criteriaBuilder.equal(id, fornecedor.getId()));
	 * 		Fornecedor entidade = searchUniqueFilter(predicate);
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param predicate @{@link Predicate}
	 * @return Entidade encontrada
	 */
	@Override
	public E searchUniqueFilter(Predicate predicate) {
		// Rows come only from a new root of E created here. getEntityManager is still called
		// below, so the session filters are enabled.
		CriteriaBuilder builder = this.getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<E> criteria = builder.createQuery(classEntity());
		Root<E> root = criteria.from(classEntity());
		criteria.select(root);
		criteria.where(predicate);
		TypedQuery<E> query = this.getEntityManager().createQuery(criteria);
		query = CachedUtils.createQueryCache(classEntity(), query);
		// Throws NoResultException when nothing matches and NonUniqueResultException when more
		// than one row matches.
		return query.getSingleResult();
	}

	/**
	 * Verifica se existe entidades<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 * 	public void executeNegocio(IGrupo fornecedor) {
	 * 		Collection<ParamFieldValue> paramFieldValues = new LinkedHashSet<>();
	 *    	FilterUtils.addFieldValueNotEqual(paramFieldValues, "nome", fornecedor.getNome());
	 *    	FilterUtils.addFieldValueEqual(paramFieldValues, "cnpj", func.getFornecedor().getCnpj());
	 * 		existsUniqueFilter(paramFieldValues);
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param paramFieldValues Lista com parâmetros a serem pesquisados
	 * @return True caso exista alguma entidade e False caso não exista
	 */
	@Override
	public boolean existsUniqueFilter(Collection<ParamFieldValue> paramFieldValues) {
		// Uses a count query. It returns true for any count above zero, not only for exactly one.
		return this.countFilter(paramFieldValues) > 0;
	}

	/**
	 * Verifica se existe entidades já chegar o objeto para ser comparado<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 * 	public void executeNegocio(IGrupo fornecedor) {
	 * 		existsUniqueFilter("nome", fornecedor.getNome());
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param attribute Nome do atributo pesquisado na entidade
	 * @param value Conteúdo do atributo pesquisado na entidade
	 * @return True caso exista alguma entidade e False caso não exista
	 */
	@Override
	public boolean existsUniqueFilter(String attribute, Object value) {
		return existsUniqueFilter(ParamFieldValueBuilder.newInstance().addFieldValueEqual(attribute, value).build());
	}

	/**
	 * Verifica se existe entidades a partir da pesquisa por atributo<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 * 	public void executeNegocio(IGrupo fornecedor) {
	 * 		existsFilter("nome", fornecedor.getNome());
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param atributo Nome do atributo pesquisado na entidade
	 * @param conteudo Conteúdo do atributo pesquisado na entidade
	 * @return True caso exista alguma entidade e False caso não exista
	 */
	@Override
	public boolean existsFilter(String atributo, Object conteudo) {
		// Loads the full matching list to test emptiness, unlike existsUniqueFilter, which runs a
		// count.
		return !searchAllFilter(atributo, conteudo).isEmpty();
	}

	/**
	 * Verifica se existe entidades a partir de uma lista de objetos para serem comparados<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 * 	public void executeNegocio(IGrupo fornecedor) {
	 * 		Collection<ParamFieldValue> paramFieldValues = new LinkedHashSet<>();
	 *    	FilterUtils.addFieldValueNotEqual(paramFieldValues, "nome", fornecedor.getNome());
	 *    	FilterUtils.addFieldValueEqual(paramFieldValues, "cnpj", func.getFornecedor().getCnpj());
	 * 		existsFilter(paramFieldValues);
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param paramFieldValues Lista com parâmetros a serem pesquisados
	 * @return True caso exista alguma entidade e False caso não exista
	 */
	@Override
	public boolean existsFilter(Collection<ParamFieldValue> paramFieldValues) {
		// Same as the single-attribute version: full list, default ascending order, caseSensitive
		// false.
		return !searchAllFilter(paramFieldValues).isEmpty();
	}

	/**
	 * Faz pesquisa usando como base uma lista de parâmetros<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 * 	public void executeNegocio(IGrupo fornecedor) {
	 * 		Collection<ParamFieldValue> paramFieldValues = new LinkedHashSet<>();
	 *    	FilterUtils.addFieldValueNotEqual(paramFieldValues, "nome", fornecedor.getNome());
	 *    	FilterUtils.addFieldValueEqual(paramFieldValues, "cnpj", func.getFornecedor().getCnpj());
	 * 		searchUniqueFilter(paramFieldValues);
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param paramFieldValues Atributo pesquisado na entidade
	 * @return Entidade encontrada
	 */
	@Override
	public E searchUniqueFilter(Collection<ParamFieldValue> paramFieldValues) {
		// Without ORDER BY or a limit, more than one match throws NonUniqueResultException and
		// none throws NoResultException.
		String comandoJpa = ClauseFromUtils.generateClauseFrom(classEntity(), true) + " ";
		comandoJpa += ClauseWhereUtils.generateClauseWhere(classEntity(), paramFieldValues);
		TypedQuery<E> query = this.getEntityManager().createQuery(comandoJpa, classEntity());
		query = CachedUtils.createQueryCache(classEntity(), query);
		addValueFilterSearch(query, paramFieldValues);
		return query.getSingleResult();
	}

	/**
	 * Faz pesquisa usando como base {@link ISearch}<br/>
	 * O objeto {@link ISearch} já vem pronto e disponível como default, não precisa criar o seu próprio<br/>
	 * A entidade {@link SearchEntity} tem todos os atributos necessários para fazer a pesquisa (Veja na definição desses atributos)<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 *  public void executeNegocio(IGrupo fornecedor) {
	 *      ISearch<Fornecedor> search = new SearchEntity<>(Fornecedor.class);
     * 	    search.addFieldValueNotEqual("nome", fornecedor.getNome());
     * 	    search.addFieldValueEqual("cnpj", func.getFornecedor().getCnpj());
	 * 		searchAllFilterWithPaginator(search);
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param search {@link ISearch}
	 * @return Resultado do paginator.
	 */
	@Override
	public IPaginator<E> searchAllFilterWithPaginator(final ISearch<E> search) {
		final IPaginator<E> paginacao = new Paginator<E>();
		paginacao.setInicio(search.getInicio());
		// The total is counted with the same ISearch where clause before the page query runs. So
		// total is every match, while quantidade is only the page size. For example, with 45
		// matches, inicio 40 and quantidade 10, total is 45 and the list holds 5 entities.
		paginacao.setTotal(countFilter(search));
		String comandoJpa = ClauseFromUtils.generateClauseFrom(classEntity(), true) + " ";
		comandoJpa += search.generateClauseWhere();
		comandoJpa += search.generateClauseOrderBy();
		TypedQuery<E> query = this.getEntityManager().createQuery(comandoJpa, classEntity());
		query = CachedUtils.createQueryCache(classEntity(), query);
		// Values are bound only after the where clause text is in the query, because the named
		// parameters must already exist.
		search.addValueFilterSearch(query);
		query.setFirstResult(search.getInicio());
		// A quantidade of zero or less sets no limit, so every row from inicio onward is returned.
		if (search.getQuantidade() > 0) {
			query.setMaxResults(search.getQuantidade());
		}
		List<E> listaEntidade = query.getResultList();
		// Set from the rows actually returned, not from the requested page size.
		paginacao.setQuantidade(listaEntidade.size());
		paginacao.setLista(listaEntidade);
		return paginacao;
	}

	/**
	 * Faz pesquisa usando como base {@link ISearch}<br/>
	 * O objeto {@link ISearch} já vem pronto e disponível como default, não precisa criar o seu próprio<br/>
	 * A entidade {@link SearchEntity} tem todos os atributos necessários para fazer a pesquisa (Veja na definição desses atributos)<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 *  public void executeNegocio(IGrupo fornecedor) {
	 *      ISearch<Fornecedor> search = new SearchEntity<>(Fornecedor.class);
     * 	    search.addFieldValueNotEqual("nome", fornecedor.getNome());
     * 	    search.addFieldValueEqual("cnpj", func.getFornecedor().getCnpj());
	 * 		searchAllFilter(search);
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param pesquisa {@link ISearch}
	 * @return Lista de entidades encontradas
	 */
	@Override
	public Collection<E> searchAllFilter(ISearch<E> pesquisa) {
		// This overwrites paging on the caller's ISearch object, so its earlier inicio and
		// quantidade are lost after this call.
		pesquisa.setInicio(0);
		pesquisa.setQuantidade(0);
		return searchAllFilterWithPaginator(pesquisa).getLista();
	}

	/**
	 * Faz a contagem de entidades<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
     *  public void executeNegocio(IGrupo fornecedor) {
	 * 		Long count = count();
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @return Quantidade de entidades encontradas
	 */
	@Override
	public Long count() {
		// No WHERE is added; only the session filters enabled by getEntityManager restrict the
		// count.
		CriteriaBuilder builder = this.getEntityManager().getCriteriaBuilder();
		CriteriaQuery<Long> countQuery = builder.createQuery(Long.class);
		Root<E> root = countQuery.from(classEntity());
		countQuery.select(builder.count(root));
		TypedQuery<Long> query = this.getEntityManager().createQuery(countQuery);
		query = CachedUtils.createQueryCache(classEntity(), query);
		return query.getSingleResult();
	}

	/**
	 * Faz a contagem de entidades por {@link ParamFieldValue}<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
	 * 	public void executeNegocio(IGrupo fornecedor) {
	 * 		Collection<ParamFieldValue> paramFieldValues = new LinkedHashSet<>();
	 *    	FilterUtils.addFieldValueNotEqual(paramFieldValues, "nome", fornecedor.getNome());
	 *    	FilterUtils.addFieldValueEqual(paramFieldValues, "cnpj", func.getFornecedor().getCnpj());
	 * 		Long count = countFilter(paramFieldValues);
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param paramFieldValues Lista de parâmetros dos atributos da entidade que serão consultados
	 * @return Quantidade de entidades encontradas
	 */
	@Override
	public Long countFilter(Collection<ParamFieldValue> paramFieldValues) {
		// Counts the id field of E over the same generated where clause as the searches. The FROM
		// clause is built with false, unlike the entity searches, which pass true.
		String comandoJpa = JpaUtils.generateClauseSelectCount(JpaUtils.fieldId(classEntity())) + " ";
		comandoJpa += ClauseFromUtils.generateClauseFrom(classEntity(), false) + " ";
		comandoJpa += ClauseWhereUtils.generateClauseWhere(classEntity(), paramFieldValues);
		TypedQuery<Long> query = this.getEntityManager().createQuery(comandoJpa, Long.class);
		query = CachedUtils.createQueryCache(classEntity(), query);
		addValueFilterSearch(query, paramFieldValues);
		return query.getSingleResult();
	}

	/**
	 * Faz a contagem de entidades<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
     *  public void executeNegocio(IGrupo fornecedor) {
     *      ISearch<Fornecedor> search = new SearchEntity<>(Fornecedor.class);
     * 	    search.addFieldValueNotEqual("nome", fornecedor.getNome());
     * 	    search.addFieldValueEqual("cnpj", func.getFornecedor().getCnpj());
	 * 		Long count = countFilter(search);
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param pesquisa Objeto de pesquisa utilizando {@link ISearch} (Veja os atributos dessa interface e também da entidade que implementa {@link SearchEntity})
	 * @return Quantidade de entidades encontradas
	 */
	@Override
	public long countFilter(ISearch<E> pesquisa) {
		// Same query shape as countFilter(Collection), but the where clause and values come from
		// ISearch. The Long result is unboxed to a primitive long.
		String comandoJpa = JpaUtils.generateClauseSelectCount(JpaUtils.fieldId(classEntity())) + " ";
		comandoJpa += ClauseFromUtils.generateClauseFrom(classEntity(), false) + " ";
		comandoJpa += pesquisa.generateClauseWhere();
		TypedQuery<Long> query = this.getEntityManager().createQuery(comandoJpa, Long.class);
		query = CachedUtils.createQueryCache(classEntity(), query);
		pesquisa.addValueFilterSearch(query);
		return query.getSingleResult();
	}

	/**
	 * Faz pesquisa de todas as entidades ordenado por coluna<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
     *  public void executeNegocio(IGrupo fornecedor) {
	 * 		searchAllOrderBy("nome");
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param orderBy Nome da coluna a ser ordenada
	 * @return Lista de entidades encontradas
	 */
	@Override
	public Collection<E> searchAllOrderBy(String orderBy) {
		return searchAllOrderBy(orderBy, OrderType.ASC);
	}

	/**
	 * Faz pesquisa de todas as entidades ordenado por coluna<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
     *  public void executeNegocio(IGrupo fornecedor) {
	 * 		searchAllOrderBy("nome", OrderType.DESC);
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param orderBy Nome da coluna a ser ordenada
	 * @param orderType Tipo de ordenação da coluna a ser pesquisada
	 * @return Lista de entidades encontradas
	 */
	@Override
	public Collection<E> searchAllOrderBy(String orderBy, OrderType orderType) {
		CriteriaBuilder builder = this.getEntityManager().getCriteriaBuilder();
		CriteriaQuery<E> criteriaQuery = builder.createQuery(classEntity());
		Root<E> root = criteriaQuery.from(classEntity());
		criteriaQuery.select(root);
		// With a null or empty orderBy, no ORDER BY is added and the row order is left to the
		// database.
		if (orderBy != null && !orderBy.isEmpty()) {
			// Any orderType other than ASC, including null, sorts descending. root.get throws
			// IllegalArgumentException when orderBy is not an attribute of E.
			if (OrderType.ASC.equals(orderType)) {
				criteriaQuery.orderBy(builder.asc(root.get(orderBy)));
			} else {
				criteriaQuery.orderBy(builder.desc(root.get(orderBy)));
			}
		}
		TypedQuery<E> query = this.getEntityManager().createQuery(criteriaQuery);
		query = CachedUtils.createQueryCache(classEntity(), query);
		return query.getResultList();
	}

	/**
	 * Faz pesquisa de todas as entidades<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
     *  public void executeNegocio(IGrupo fornecedor) {
	 * 		searchAll();
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @return Lista de entidades encontradas
	 */
	@Override
	public Collection<E> searchAll() {
		// A null orderBy takes the unsorted branch of searchAllOrderBy.
		return searchAllOrderBy(null);
	}

	/**
	 * Faz a pesquisa de todas as entidades pelo ID e inicia as collections relacionadas<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
     *  public void executeNegocio(Long id) {
	 * 		searchUniqueFilterIdAndInitializeCollections(1L);
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param id Identificador da chave primária
	 * @return Entidade encontrada
	 */
	@Override
	public E searchUniqueFilterIdAndInitializeCollections(Long id) {
		// The processAfterSearchUniqueFilterId hook has already run here on uninitialized
		// collections, unlike searchUniqueFilterId(id, true).
		E entity = searchUniqueFilterId(id);
		InitializeUtils.initializeCollectionLazy(entity);
		return entity;
	}

	/**
	 * Faz a pesquisa de todas as entidades pelo atributo e conteúdo e inicia as collections relacionadas<br/>
	 * Para as entidades que possuem multitenant, esse atributo já é adicionado no filtro<br/>
	 * Para aqueles que possuem logicexclusion, o atributo já é adicionado nesse filtro.<br/>
	 * Abaixo um exemplo de como usar:<br/>
	 *
	 * <pre>
	 * <code>
	 * public class FornecedorManager extends BaseCrudManager<Long, Fornecedor> {
	 *
     *  public void executeNegocio(Long id) {
	 * 		searchUniqueFilterAndInitializeCollections("id", id);
	 * 		// executa o negocio
	 * 	}
	 * }
	 * </code>
	 * </pre>
	 *
	 * @param attribute Nome do atributo pesquisado na entidade
	 * @param value Conteúdo do atributo pesquisado na entidade
	 * @return Entidade encontrada
	 */
	@Override
	public E searchUniqueFilterAndInitializeCollections(String attribute, Object value) {
		// Throws rather than returning null when there is no match, so entity is non-null before
		// initialization.
		E entity = searchUniqueFilter(attribute, value);
		InitializeUtils.initializeCollectionLazy(entity);
		return entity;
	}

	/**
	 * Recupera a classe da entidade gerenciada pelo Manager
	 * @return Classe da entidade gerenciada pelo Manager
	 */
	@Override
	public Class<E> classEntity() {
		// Type argument 0 of the runtime class is taken as E, unchecked. It is resolved again on
		// every query.
		return ReflectionUtils.getGenericClass(getClass(), 0);
	}

	/**
	 * Setar o valor real dos atributos da consulta
	 */
	private static void addValueFilterSearch(Query query, Collection<ParamFieldValue> paramFieldValues) {
		// Each flagged entry needs a matching named parameter in the generated where clause, or
		// setParameter throws IllegalArgumentException. Entries without the flag are skipped.
		paramFieldValues.stream().filter(ParamFieldValue::isHasParam).forEach(p -> query.setParameter(p.getNamedParameterJpaql(), p.getValue()));
	}

}
