/*
 * Lists serials currently in stock together with the data of their stock entry, for the filters in
 * an EstoqueSeriaisFilter. The public method delegates to a private one that builds one native SQL
 * statement as text. It then appends the optional filter conditions and the ordering, binds only
 * the parameters that ended up in the text, and maps each 16-column result row into a
 * SerieEmEstoqueAuxiliar.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.dao.SerieEmEstoqueDAO;
import com.ats.estoque.model.pojo.auxiliar.SerieEmEstoqueAuxiliar;
import com.ats.estoque.model.pojo.filtro.EstoqueSeriaisFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;

public class SerieEmEstoqueDAOImpl<Pojo extends SerieEmEstoqueAuxiliar> extends HibernateGenericDAO<Pojo, Long> implements
		SerieEmEstoqueDAO<Pojo> {

	private static final long serialVersionUID = -3014459830576161656L;

	@Override
	public List<Pojo> listaDadosSeriesEmEstoque(EstoqueSeriaisFilter filtro) {

		return this.listaSeriesEmEstoque(filtro);

	}

	/**
	 * The string is run through createSQLQuery, so it is native SQL against table and column
	 * names, not HQL. Fragments end in spaces or tabs so that the appended pieces stay separated.
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	private List<Pojo> listaSeriesEmEstoque(EstoqueSeriaisFilter filtro) {
		List<Pojo> lista = new ArrayList<>();

		StringBuilder hqlSerieEmEstoque = new StringBuilder();

		hqlSerieEmEstoque.append("Select prod.codigo, ");
		hqlSerieEmEstoque.append("prod.descricao,   ");
		hqlSerieEmEstoque.append("ser.serial,   ");
		hqlSerieEmEstoque.append("ser.datamovimento as dt_ult,  ");

		hqlSerieEmEstoque.append("dados.precocusto, ");
		hqlSerieEmEstoque.append("dados.codigofilial as filial_entrada,\t");

		hqlSerieEmEstoque.append("fil.codigofilial as filial_estoque,\t");
		hqlSerieEmEstoque.append("dados.datamovimento as dt_entada,\t");
		hqlSerieEmEstoque.append("dados.documentoAcertoEstoque as doc_acerto,\t");
		hqlSerieEmEstoque.append("dados.vendedorAcerto as vend_acerto,\t");
		hqlSerieEmEstoque.append("dados.documentoInventario as doc_inv,\t");
		hqlSerieEmEstoque.append("dados.vendedorInventario as vend_inv,\t");
		hqlSerieEmEstoque.append("dados.documentoNota as doc_nota,\t");
		hqlSerieEmEstoque.append("dados.nomePessoa as nome_nota,\t");
		hqlSerieEmEstoque.append("dados.codigoPessoa as cod_nota,\t");
		// Correlated subquery for column 15: the highest Serial id with sequencia 1 for the same
		// item and serial number, that is, the serial's latest entry record.
		hqlSerieEmEstoque.append("(Select Max(serEntrada.id)\t");
		hqlSerieEmEstoque.append("From Serial serEntrada\t");
		hqlSerieEmEstoque.append("Where serEntrada.sequencia = 1\t");
		hqlSerieEmEstoque.append("And serEntrada.item_id = prod.id\t");
		hqlSerieEmEstoque.append("And serEntrada.serial = ser.serial) as id_ser_entrada\t");

		hqlSerieEmEstoque.append("  From Serial ser   \t\t\t\t\t\t\t\t\t\t\t ");
		hqlSerieEmEstoque.append("  Inner join relacaoserial rel on rel.serial_id = ser.id\t\t ");
		hqlSerieEmEstoque.append("\tInner join RelacaoMovimentoEstoque relEstoque on relEstoque.id = rel.relacaoestoque_id ");
		hqlSerieEmEstoque.append("\tInner Join MovimentoEstoque movEstoque on movEstoque.id = relEstoque.movimentoestoque_id ");
		hqlSerieEmEstoque.append("\tInner Join Item prod on prod.id = ser.item_id ");
		hqlSerieEmEstoque.append("\tInner join Filial fil on fil.id = ser.filial_id ");

		// Derived table "dados" repeats that same max-id rule to keep one entry row per serial and
		// item. It left-joins the optional origins of that entry: stock adjustment, inventory and
		// invoice, each with its user, seller or person. Its inner "fil" is the filial of the
		// entry movement, while the outer "fil" is the serial's current filial.
		hqlSerieEmEstoque.append("Inner join (Select ser2.id, ser2.serial, ser2.item_id ,mov.datamovimento, fil.codigofilial, mov.precocusto, ");
		hqlSerieEmEstoque.append("            actEstoque.documento as documentoAcertoEstoque, ");
		hqlSerieEmEstoque.append("            vendAcerto.id as vendedorAcerto, ");
		hqlSerieEmEstoque.append("            inv.id as documentoInventario, ");
		hqlSerieEmEstoque.append("            vendInventario.id as vendedorInventario, ");
		hqlSerieEmEstoque.append("            docf.numero as documentoNota, ");
		hqlSerieEmEstoque.append("            p.nome as nomePessoa, ");
		hqlSerieEmEstoque.append("            p.codigo as codigoPessoa ");
		hqlSerieEmEstoque.append("            From Serial ser2 ");
		hqlSerieEmEstoque.append("            Inner Join relacaoserial rel on rel.serial_id = ser2.id ");
		hqlSerieEmEstoque.append("            Inner Join relacaomovimentoestoque relMovEstoque on relMovEstoque.id = rel.relacaoestoque_id ");
		hqlSerieEmEstoque.append("            Inner Join MovimentoEstoque mov on mov.id = relMovEstoque.movimentoestoque_id  ");
		hqlSerieEmEstoque.append("            Left join acertoestoque actEstoque on actEstoque.id = rel.acertoestoque_id ");
		hqlSerieEmEstoque.append("            Left join usuario userAcerto on userAcerto.id = actEstoque.usuario_id ");
		hqlSerieEmEstoque.append("            Left join vendedor vendAcerto on vendAcerto.id = userAcerto.vendedor_id ");
		hqlSerieEmEstoque.append("            Left join inventario inv on inv.id = rel.inventario_id ");
		hqlSerieEmEstoque.append("            Left join usuario userInventario on userInventario.id = inv.usuario_id ");
		hqlSerieEmEstoque.append("            Left join vendedor vendInventario on vendInventario.id = userInventario.vendedor_id ");
		hqlSerieEmEstoque.append("            Left join itemnota itemn on itemn.id = relMovEstoque.itemnota_id ");
		hqlSerieEmEstoque.append("            Left join documentofiscal docf on docf.id = itemn.nota_id ");
		hqlSerieEmEstoque.append("            left join pessoa p on docf.pessoa_id = p.id ");

		hqlSerieEmEstoque.append("Inner join Filial fil on fil.id = mov.filial_id ");

		hqlSerieEmEstoque.append("Where ser2.id = (Select Max(serEntrada.id)\t");
		hqlSerieEmEstoque.append("From Serial serEntrada\t");
		hqlSerieEmEstoque.append("Where serEntrada.sequencia = 1\t");
		hqlSerieEmEstoque.append("And serEntrada.item_id = ser2.item_id\t");
		hqlSerieEmEstoque.append("And serEntrada.serial = ser2.serial)\t");

		hqlSerieEmEstoque.append("order by ser2.item_id) dados on dados.serial = ser.serial and dados.item_id = prod.id\t");

		// Keeps only serial rows flagged as the latest movement whose movement type is below 50 or
		// exactly 64; a null ultimomov counts as false.
		hqlSerieEmEstoque.append(" Where (ser.tipomovestoque <50 or ser.tipomovestoque =64)  ");
		hqlSerieEmEstoque.append("   and coalesce(ser.ultimomov, false) = true\t");

		// Must come after the base Where, because every appended condition starts with "and".
		this.montaCondicao(filtro, hqlSerieEmEstoque);

		String ordenacao = this.retornaOrdenacao(filtro);

		if (!NullUtil.isEmpty(ordenacao))
			hqlSerieEmEstoque.append(" Order by ").append(ordenacao);

		Query query = getSession().createSQLQuery(hqlSerieEmEstoque.toString());

		// Iterates the named parameters actually present in the text, so a filter that
		// montaCondicao skipped is never bound.
		for (String parametro : query.getNamedParameters()) {
			if (parametro.equals("filiais")) {
				// Builds a comma list and cuts it to its length minus one to drop the trailing
				// comma. For codes "01" and "02" this gives "01,02", which is split into
				// ["01","02"]. A list of 2 characters or fewer stays a one-element array.
				String codfiliais = "";
				for (Filial filial : filtro.getFiliais()) {
					codfiliais += filial.getCodigoFilial() + ",";
				}
				codfiliais = StringUtil.limitaTamanho(codfiliais, codfiliais.length() - 1);
				String[] codigos = { codfiliais };

				if (codfiliais.length() > 2)
					codigos = codfiliais.split(",");

				query.setParameterList("filiais", codigos);
			} else if (parametro.equals("produto")) {
				query.setParameter("produto", filtro.getProduto().getId());
			} else if (parametro.equals("fornecedor")) {
				query.setParameter("fornecedor", filtro.getFornecedor().getCodigo());
			}
		}

		List<Object[]> list = query.list();

		for (Object[] item : list) {

			// The row is always a plain SerieEmEstoqueAuxiliar, cast unchecked to Pojo. Array
			// indexes follow the select column order 0 to 15.
			Pojo it = (Pojo) new SerieEmEstoqueAuxiliar();

			it.setCodigo((String) item[0]);
			it.setDescricaoProduto((String) item[1]);
			it.setSerial((String) item[2]);
			it.setDataUltMov((Date) item[3]);
			
			it.setPrecoCusto(NullUtil.doubleNotNull((Double) item[4]).toString());
			
			it.setCodFilialEntrada((String) item[5]);
			it.setCodFilialEstoque((String) item[6]);
			
			it.setDataEntrada((Date) item[7]);
			
			// Columns 8, 10 and 12 all fill the entry document number, and each later non-empty
			// value overwrites the earlier one. Invoice number therefore wins over inventory id,
			// which wins over adjustment document.
			if (item[8] != null && !((String) item[8]).isEmpty())
				it.setNumeroDocumentoEntrada((String) item[8]);

			// Seller ids arrive as BigInteger from the native query. The inventory seller in
			// column 11 overwrites the adjustment seller in column 9 when both are present.
			if (item[9] != null) {

				BigInteger idPessoaVendedor = (BigInteger) item[9];
				it.setIdPessoaVendedor(idPessoaVendedor.longValue());
				
			}
			
			// The inventory id is read through toString rather than a String cast, since it comes
			// from an id column.
			if (item[10] != null && !item[10].toString().isEmpty())
				it.setNumeroDocumentoEntrada(item[10].toString());
			
			if (item[11] != null) {

				BigInteger idPessoaVendedor = (BigInteger) item[11];
				it.setIdPessoaVendedor(idPessoaVendedor.longValue());
				
			}
			
			if (item[12] != null && !((String) item[12]).isEmpty())
				it.setNumeroDocumentoEntrada((String) item[12]);
			
			if (item[13] != null && !((String) item[13]).isEmpty())
				it.setNomeFornecedorEntrada((String) item[13]);
			
			if (item[14] != null && !((String) item[14]).isEmpty())
				it.setCodFornecedorEntrada((String) item[14]);

			BigInteger identrada = (BigInteger) item[15];
			
			it.setIdSerialEntrada(identrada.longValue());

			lista.add(it);
		}
		return lista;
	}

	/**
	 * Adds one condition and named parameter per filter that is set: product id, current filial
	 * codes, and supplier code matched against the entry's person code.
	 */
	private void montaCondicao(EstoqueSeriaisFilter filtro, StringBuilder hql) {

		if (filtro.getProduto() != null) {
			hql.append("   and prod.id = :produto");
		}

		if (!NullUtil.isEmpty(filtro.getFiliais())) {
			hql.append("   and fil.codigofilial in(:filiais)");
		}

		if (filtro.getFornecedor() != null) {
			hql.append("   and dados.codigoPessoa = :fornecedor");
		}
	}

	/**
	 * Joins each column that has a sort direction and a valid identifier as "campo asc, " or
	 * "campo desc", then cuts the last two characters. Columns prod.codigo ascending and
	 * ser.serial descending yield "prod.codigo asc, ser.serial desc". When no column qualifies, a
	 * fixed order by product code, description, serial and stock filial is used.
	 */
	private String retornaOrdenacao(EstoqueSeriaisFilter filtro) {
		StringBuilder orderBuilder = new StringBuilder();
		String ordenacao = "";

		if (!NullUtil.isEmpty(filtro.getColunas())) {
			for (int i = 0; i < filtro.getColunas().size(); i++) {
				if (filtro.getColunas().get(i).getOrdenacao() != null
						&& ehIdentificadorColuna(filtro.getColunas().get(i).getCampo())) {
					if (filtro.getColunas().get(i).getOrdenacao() == TipoOrdenacao.ASCENDENTE) {
						orderBuilder.append(filtro.getColunas().get(i).getCampo()).append(" asc, ");
					} else {
						orderBuilder.append(filtro.getColunas().get(i).getCampo()).append(" desc, ");
					}
				}
			}
		}

		if (NullUtil.integerNotNull(orderBuilder.length()) > 0) {
			ordenacao = StringUtil.limitaTamanho(orderBuilder.toString(), orderBuilder.toString().length() - 2);
		} else {
			ordenacao = "prod.codigo asc, prod.descricao asc, ser.serial asc, filial_estoque asc";
		}

		return ordenacao;
	}

	/**
	 * Field names are concatenated straight into the SQL. Only a bare identifier or one dotted
	 * pair passes, such as "fil.codigofilial", while "a.b.c" or text with spaces is rejected and
	 * skipped.
	 */
	private static boolean ehIdentificadorColuna(String campo) {
		return campo != null && campo.matches("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?");
	}
}
