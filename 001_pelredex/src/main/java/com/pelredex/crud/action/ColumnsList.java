/*
 * Builds the ordered list of datatable columns for a list action class from ArchColumnDataTable
 * annotations. The create method runs three steps in order: it collects column definitions from
 * the action class, the entity's package or the entity's fields; it orders them by the
 * ArchListActionConfiguration fields or by position; and it drops columns not named by
 * ArchColumnDataTableShow. Each column gets a bundle title and an inline style derived from its
 * type and width.
 */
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
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ColumnsList extends ArrayList<IColumnList> {

	private static final long serialVersionUID = 963779798991522548L;

	private ColumnsList() {
	}

	/**
	 * Retorna lista de colunas com listaColunas configurada no datatable
	 * 
	 * @return lista de colunas configuradas
	 */
	public static ColumnsList create(final Class<?> clazzAction) {
		final List<IColumnList> listColumns = new ArrayList<>();

		createColumnsFromAnnotationColumnDataTable(clazzAction, listColumns);

		final ColumnsList listReturn = generateColumnsReturn(clazzAction, listColumns);

		// Filtering runs after ordering, so the show list can remove columns but never reorders
		// them.
		removeColumnsNotColumnDataTableShow(clazzAction, listReturn);

		return listReturn;

	}

	private static void removeColumnsNotColumnDataTableShow(final Class<?> clazzAction, final ColumnsList listReturn) {
		final ArchColumnDataTableShow archColumnDataTableFilter = clazzAction.getAnnotation(ArchColumnDataTableShow.class);
		if(archColumnDataTableFilter != null) {
			// A column survives only if its attribute equals one of the listed names; an empty
			// attributeOrId array removes every column.
			listReturn.removeIf(c -> Arrays.stream(archColumnDataTableFilter.attributeOrId()).noneMatch(a -> a.equals(c.getAtributo())));
		}
	}

	private static ColumnsList generateColumnsReturn(final Class<?> clazzAction, final List<IColumnList> listaColunaLista) {
		final ColumnsList listReturn = new ColumnsList();

		final ArchListActionConfiguration archListActionConfiguration = clazzAction.getAnnotation(ArchListActionConfiguration.class);

		// An empty fields array is treated like no configuration and falls back to position order.
		if((archListActionConfiguration != null) && (archListActionConfiguration.fields().length > 0)) {

			// Output follows the fields order; a name with no matching column adds nothing, and a
			// name listed twice adds its column twice.
			for(int i = 0; i < archListActionConfiguration.fields().length; i++) {
				for(final IColumnList c : listaColunaLista) {
					if(c.getAtributo().equals(archListActionConfiguration.fields()[i])) {
						listReturn.add(c);
					}
				}
			}
		} else {
			// Sorting an ordered stream is stable, so columns with equal positions keep their
			// collection order.
			listaColunaLista.stream().sorted(Comparator.comparing(IColumnList::getPosicao)).forEach(listReturn::add);
		}
		return listReturn;
	}

	private static void createColumnsFromAnnotationColumnDataTable(final Class<?> clazzAction, final List<IColumnList> listaColunaLista) {
		final Class<?> clazzEntity = ReflectionUtils.getGenericClass(clazzAction, 0);

		ArchColumnDataTable[] archColumnDataTables = clazzAction.getAnnotationsByType(ArchColumnDataTable.class);
		// Package annotations are read only when the action class declares none.
		if(archColumnDataTables == null || archColumnDataTables.length == 0) {
			archColumnDataTables = clazzEntity.getPackage().getAnnotationsByType(ArchColumnDataTable.class);
		}

		for(final ArchColumnDataTable colunaDataTable : archColumnDataTables) {

			// void.class means the annotation applies to any entity; otherwise it must name this
			// action's entity class exactly.
			if((colunaDataTable.clazzEntity() == void.class) || (colunaDataTable.clazzEntity() == clazzEntity)) {
				final Field field = ReflectionUtils.getField(clazzEntity, colunaDataTable.attribute(), false);
				final IColumnList colunaLista = configuraColunaDataTable(field, colunaDataTable);

				listaColunaLista.add(colunaLista);
			}
		}

		// Entity field annotations are used only if class and package gave no column, for example
		// when every package annotation names another entity.
		if(listaColunaLista.isEmpty()) {
			for(final Field field : clazzEntity.getDeclaredFields()) {
				if(!(field.getClass().isInstance(IBaseEntity.class)) && !field.getName().equals("versao")) {
					final ArchColumnDataTable[] colunasDataTable = field.getAnnotationsByType(ArchColumnDataTable.class);
					for(final ArchColumnDataTable colunaDataTable : colunasDataTable) {

						final IColumnList colunaLista = configuraColunaDataTable(field, colunaDataTable);

						listaColunaLista.add(colunaLista);
					}
				}
			}
		}
	}

	private static IColumnList configuraColunaDataTable(final Field field, final ArchColumnDataTable anotacao) {
		final IColumnList campo = new ColumnList();
		campo.setTitulo(BundleUtils.messageBundle(anotacao.title()));
		// An empty attribute falls back to the field's own name.
		campo.setAtributo(anotacao.attribute().isEmpty() ? field.getName() : anotacao.attribute());
		campo.setTipo(anotacao.type());
		campo.setPosicao(anotacao.position());
		campo.setOrdenacao(anotacao.order());

		// The declared FieldType wins over the Java field type; VALOR with width 0 gives
		// "text-align:right; width: 100px", while width 80 gives 80px.
		if(anotacao.type().equals(FieldType.VALOR)) {
			campo.setStyle("text-align:right; width: " + (anotacao.width() == 0 ? "100" : anotacao.width()) + "px");
		} else if(anotacao.type().equals(FieldType.QUANTIDADE)) {
			campo.setStyle("text-align:right; width: " + (anotacao.width() == 0 ? "50" : anotacao.width()) + "px");
		} else if(anotacao.type().equals(FieldType.DATA)) {
			campo.setStyle("text-align:center; width: " + (anotacao.width() == 0 ? "100" : anotacao.width()) + "px");
		} else if(anotacao.type().equals(FieldType.DATA_HORA)) {
			campo.setStyle("text-align:center; width: " + (anotacao.width() == 0 ? "150" : anotacao.width()) + "px");
		} else if((field != null) && BigDecimal.class.isAssignableFrom(field.getType())) {
			campo.setStyle("text-align:right; width: " + (anotacao.width() == 0 ? "100" : anotacao.width()) + "px");
		} else if((field != null) && Number.class.isAssignableFrom(field.getType())) {
			campo.setStyle("text-align:right; width: " + (anotacao.width() == 0 ? "50" : anotacao.width()) + "px");
		} else if((field != null) && Date.class.isAssignableFrom(field.getType())) {
			campo.setStyle("text-align:center; width: " + (anotacao.width() == 0 ? "70" : anotacao.width()) + "px");
		} else {
			// Other columns are left-aligned and only get a width when one is set; width 0 yields
			// just "text-align:left".
			campo.setStyle("text-align:left" + (anotacao.width() > 0 ? "; width:" + anotacao.width() + "px" : ""));
		}
		return campo;
	}

}
