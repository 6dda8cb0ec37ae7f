package com.pelredex.crud.action;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.annotation.ArchColumnDataTableShow;
import com.pelredex.annotation.ArchListActionConfiguration;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.type.FieldType;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A list of datatable columns that can only be built through createFromClassAction, since the
 * constructor is private.
 */
public class ColumnsList extends ArrayList<IColumnList> {

	private static final long serialVersionUID = 963779798991522548L;

	private ColumnsList() {
	}

	/**
	 * Cria lista de colunas para datatable a partir de anotaçoes da classe da action
	 * e da classe entity, incluindo as colunas da package-info (que é aplicada a todas as classes do seu package).
	 * 
	 * @param clazzEntity classe entity com as anotações ArchColumnDataTable
	 * @param clazzAction classe action com ArchColumnDataTable, ArchListActionConfiguration ou ArchColumnDataTableShow
	 */
	public static ColumnsList createFromClassAction(Class<?> clazzEntity, Class<?> clazzAction) {
		// Columns are appended in this order: entity class, entity fields, package-info, action.
		// Both filters run after all sources are merged, so they apply to columns from every
		// source.
		ColumnsList columnsList = createColumnsFromClassEntity(clazzEntity);
		columnsList.addAll(createColumnsFromFieldsEntity(clazzEntity));
		columnsList.addAll(createColumnsFromPackage(clazzEntity));
		columnsList.addAll(createColumnsFromAction(clazzEntity, clazzAction));
		// When both annotations are present, a column is kept only if its attribute is listed in
		// both.
		removeColumnsNotColumnListActionConfiguration(clazzAction, columnsList);
		removeColumnsNotColumnDataTableShow(clazzAction, columnsList);
		return columnsList;
	}

	/**
	 * Cria lista de colunas para datatable a partir de anotaçoes na classe da action
	 * 
	 * @param classEntity classe entity com anotações do tipo ArchColumnDataTable
	 * @param classAction classe action com anotações do tipo ArchColumnDataTable
	 */
	private static List<IColumnList> createColumnsFromAction(Class<?> classEntity, Class<?> classAction) {
		ColumnsList listaColunaLista = new ColumnsList();
		ArchColumnDataTable[] archColumnDataTables = classAction.getAnnotationsByType(ArchColumnDataTable.class);
		addColumnDataTable(classEntity, listaColunaLista, archColumnDataTables);
		return listaColunaLista;
	}

	/**
	 * Cria lista de colunas para datatable a partir de anotaçoes na classe da entity
	 * 
	 * @param clazzEntity classe entity com anotações do tipo ArchColumnDataTable
	 */
	private static ColumnsList createColumnsFromClassEntity(Class<?> clazzEntity) {
		ColumnsList listaColunaLista = new ColumnsList();
		ArchColumnDataTable[] archColumnDataTables = clazzEntity.getAnnotationsByType(ArchColumnDataTable.class);
		addColumnDataTable(clazzEntity, listaColunaLista, archColumnDataTables);
		return listaColunaLista;
	}

	/**
	 * Cria lista de colunas para datatable a partir de anotaçoes na package-info, considerando a classEntity
	 * 
	 * @param clazzEntity classe entity com anotações do tipo ArchColumnDataTable
	 */
	private static ColumnsList createColumnsFromPackage(Class<?> clazzEntity) {
		ColumnsList listaColunaLista = new ColumnsList();
		ArchColumnDataTable[] archColumnDataTables = clazzEntity.getPackage().getAnnotationsByType(ArchColumnDataTable.class);
		addColumnDataTable(clazzEntity, listaColunaLista, archColumnDataTables);
		return listaColunaLista;
	}

	/**
	 * Cria lista de colunas para datatable a partir de anotaçoes nos fields da entity
	 * 
	 * @param clazzEntity classe entity com anotações do tipo ArchColumnDataTable
	 */
	private static ColumnsList createColumnsFromFieldsEntity(Class<?> clazzEntity) {
		ColumnsList listaColunaLista = new ColumnsList();
		for (Field field : clazzEntity.getDeclaredFields()) {
			// Fields named "versao" never produce a column.
			if (field.getClass().isInstance(IBaseEntity.class) || field.getName().equals("versao")) {
				continue;
			}
			ArchColumnDataTable[] colunasDataTable = field.getAnnotationsByType(ArchColumnDataTable.class);
			// When locating the field, the field name takes precedence over the annotation's
			// attribute.
			addColumnDataTable(clazzEntity, listaColunaLista, colunasDataTable, field.getName());
		}
		return listaColunaLista;
	}

	/**
	 * Adiciona colunas à lista de colunas para a dataTable
	 * 
	 * @param clazzEntity class IBaseEntity
	 * @param listaColunaLista lista de colunas para dataTable
	 * @param archColumnDataTables anotaçao ArchColumnDataTable configurada na definição do action
	 */
	private static void addColumnDataTable(Class<?> clazzEntity,
			ColumnsList listaColunaLista, ArchColumnDataTable[] archColumnDataTables) {
		addColumnDataTable(clazzEntity, listaColunaLista, archColumnDataTables, null);
	}
	
	/**
	 * Adiciona colunas à lista de colunas para a dataTable
	 * 
	 * @param clazzEntity class IBaseEntity
	 * @param listaColunaLista lista de colunas para dataTable
	 * @param archColumnDataTables anotaçao ArchColumnDataTable configurada na definição do action
	 * @param fieldName atributo do field
	 */
	private static void addColumnDataTable(Class<?> clazzEntity,
			ColumnsList listaColunaLista, ArchColumnDataTable[] archColumnDataTables, String fieldName) {
		for (ArchColumnDataTable colunaDataTable : archColumnDataTables) {
			// A clazzEntity of void.class means the annotation applies to any entity. Any other
			// value restricts it to that entity, so package or action annotations can target a
			// single entity.
			if (colunaDataTable.clazzEntity() == void.class || colunaDataTable.clazzEntity() == clazzEntity) {
				Field field = null;
				try {
					// If the lookup fails, field stays null and the column is still added. The
					// checks on the Java field type are then skipped, and the style comes from the
					// declared type or the left-aligned default.
					field = ReflectionUtils.getField(clazzEntity, fieldName != null && !fieldName.isEmpty() ? fieldName : colunaDataTable.attribute(), false);
				} catch (Exception e) { // NOSONAR
				}
				IColumnList colunaLista = configDataTable(field, colunaDataTable);
				listaColunaLista.add(colunaLista);
			}
		}
	}

	private static IColumnList configDataTable(Field field, ArchColumnDataTable anotacao) {
		IColumnList campo = new ColumnList();
		campo.setTitulo(BundleUtils.messageBundle(anotacao.title()));
		campo.setAtributo(anotacao.attribute().isEmpty() ? field.getName() : anotacao.attribute());
		campo.setTipo(anotacao.type());
		campo.setPosicao(anotacao.position());
		campo.setOrdenacao(anotacao.order());
		campo.setTamanho(anotacao.width());
		// The declared FieldType is checked before the Java field type, so an explicit type
		// overrides inference from the field. A width of 0 selects a per-kind default. For
		// example, VALOR with width 0 gives "text-align: right; width: 100px", and with width 80
		// gives "width: 80px".
		if (anotacao.type().equals(FieldType.BOOLEAN)) {
			campo.setStyle("text-align: center" + (anotacao.width() > 0 ? "; width:" + anotacao.width() + "px" : ""));
		} else if (anotacao.type().equals(FieldType.VALOR)) {
			campo.setStyle("text-align: right; width: " + (anotacao.width() == 0 ? "100" : anotacao.width()) + "px");
		} else if (anotacao.type().equals(FieldType.QUANTIDADE)) {
			campo.setStyle("text-align: right; width: " + (anotacao.width() == 0 ? "50" : anotacao.width()) + "px");
		} else if (anotacao.type().equals(FieldType.DATA)) {
			campo.setStyle("text-align: center; width: " + (anotacao.width() == 0 ? "100" : anotacao.width()) + "px");
		} else if (anotacao.type().equals(FieldType.DATA_HORA)) {
			campo.setStyle("text-align: center; width: " + (anotacao.width() == 0 ? "150" : anotacao.width()) + "px");
		} else if (field != null && BigDecimal.class.isAssignableFrom(field.getType())) {
			campo.setStyle("text-align: right; width: " + (anotacao.width() == 0 ? "100" : anotacao.width()) + "px");
		} else if (field != null && Number.class.isAssignableFrom(field.getType())){
			campo.setStyle("text-align: right; width: " + (anotacao.width() == 0 ? "50" : anotacao.width()) + "px");
		} else if (field != null && Date.class.isAssignableFrom(field.getType())){
			campo.setStyle("text-align: center; width: " + (anotacao.width() == 0 ? "70" : anotacao.width()) + "px");
		} else {
			// Like BOOLEAN, this style gets a width only when the width is positive.
			campo.setStyle("text-align: left" + (anotacao.width() > 0 ? "; width:" + anotacao.width() + "px" : ""));
		}
		return campo;
	}
	
	private static void removeColumnsNotColumnDataTableShow(final Class<?> clazzAction, final ColumnsList listReturn) {
		final ArchColumnDataTableShow archColumnDataTableFilter = clazzAction.getAnnotation(ArchColumnDataTableShow.class);
		// Without the annotation, no column is removed. With an empty attributeOrId, every column
		// is removed. Attributes must match exactly.
		if (archColumnDataTableFilter != null) {
			listReturn.removeIf(c -> Arrays
					.stream(archColumnDataTableFilter.attributeOrId())
					.noneMatch((a) -> a.equals(c.getAtributo())));
		}
	}

	private static void removeColumnsNotColumnListActionConfiguration(
			final Class<?> clazzAction,
			final ColumnsList listaColunaLista) {
		final ArchListActionConfiguration archListActionConfiguration = clazzAction.getAnnotation(ArchListActionConfiguration.class);
		// An empty attributeShowDataTable keeps every column, unlike an empty
		// ArchColumnDataTableShow.
		if (archListActionConfiguration != null && archListActionConfiguration.attributeShowDataTable().length > 0) {
			listaColunaLista.removeIf(c ->
					Arrays
					.stream(archListActionConfiguration.attributeShowDataTable())
					.noneMatch((a) -> c.getAtributo().equals(a)));
		}
	}

}
