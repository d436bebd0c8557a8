/*
 * Immutable key that adds a filial id and an optional date to a product and grade pair, for
 * hash-based lookups. Product and grade are held in an inner ChaveProdutoGrade, whose equals and
 * hashCode are reused here. semData returns the same key with a null date, which equals any other
 * undated key for the same product, grade and filial.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;

import java.text.MessageFormat;
import java.util.Date;

public class ChaveProdutoGradeFilialData {

	private final ChaveProdutoGrade	chaveProdutoGrade;
	private final Long				filialId;
	private final Date				data;
	private final int				hashCode;

	private ChaveProdutoGradeFilialData(final Long produtoId,
			final Long gradeId,
			final Long filialId,
			final Date data) {
		this.chaveProdutoGrade = ChaveProdutoGrade.cria(produtoId, gradeId);
		this.filialId = filialId;
		this.data = data;

		final int hashCodeDataLocal = data == null ? 0 : data.hashCode();
		// Fixed at construction. With filial 2, no date and an inner hash of 313, this gives 2 *
		// 47 + 0 * 151 + 313 = 407, assuming longNotNull keeps a non-null id unchanged. The date
		// term is multiplied as an int before it joins the long sum.
		this.hashCode = (int) ((NullUtil.longNotNull(filialId) * 47) + (hashCodeDataLocal * 151) + chaveProdutoGrade.hashCode());
	}

	public static ChaveProdutoGradeFilialData cria(final Long produtoId,
			final Long gradeId,
			final Long filialId,
			final Date data) {
		return new ChaveProdutoGradeFilialData(produtoId, gradeId, filialId, data);
	}

	public static ChaveProdutoGradeFilialData cria(final Long produtoId,
			final Long gradeId,
			final Long filialId) {
		return cria(produtoId, gradeId, filialId, null);
	}

	public Long getProdutoId() {
		return chaveProdutoGrade.getProdutoId();
	}

	public Long getGradeId() {
		return chaveProdutoGrade.getGradeId();
	}

	public Long getFilialId() {
		return filialId;
	}

	public Date getData() {
		return data;
	}

	public ChaveProdutoGradeFilialData semData() {
		return cria(getProdutoId(), getGradeId(), getFilialId());
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		} else if ((o instanceof ChaveProdutoGradeFilialData)
				&& NullUtil.equals(chaveProdutoGrade, ((ChaveProdutoGradeFilialData) o).chaveProdutoGrade)
				&& NullUtil.equals(getFilialId(), ((ChaveProdutoGradeFilialData) o).getFilialId())
				&& NullUtil.equals(getData(), ((ChaveProdutoGradeFilialData) o).getData())) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return hashCode;
	}

	@Override
	public String toString() {
		return MessageFormat.format("{0} {1}", getClass().getSimpleName(), JSONUtil.toJSON(this));
	}
}
