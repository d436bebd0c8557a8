package com.ats.telefonia.util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateful: calls depend on the workbook, sheet and row set by earlier calls. Use
 * iniciaArquivoExcel, then select a sheet, then read or write, then finalizaPlanilha.
 */
public class ManipulaExcel {

	private static final Logger logger = LoggerFactory.getLogger(ManipulaExcel.class);
	
	private HSSFWorkbook workbook;
	private InputStream file;
	private HSSFSheet sheet;
	private HSSFRow row;
	private ColunaLetraUtil converteLetraNumero = new ColunaLetraUtil();
	
	/**
	 * Passa no parametro o conteudo do arquivo. Ele inicia o arquivo, permitindo
	 * efetuar modificações da planilha.
	 * 
	 * @param file
	 */
	public void iniciaArquivoExcel(InputStream file) {
		try {
			this.file = file;
			// Load errors are only printed and leave the workbook null, never the previous one.
			workbook = new HSSFWorkbook(file);
		} catch (Exception e) {
			workbook = null;
			e.printStackTrace();
		}
	}
	
	/**
	 * Altera o valor da coluna informada
	 * 
	 * @param linha
	 * @param coluna
	 * @param value
	 */
	public void alteraColuna(int linha, int coluna, String value) {
		try {
			// linha is 1-based but coluna is 0-based here. A missing row or cell is printed and
			// ignored.
			HSSFRow row = sheet.getRow(linha - 1);
			row.getCell(coluna).setCellValue(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * metodo que valida se uma determinada sheet existe no workbook.
	 * @param planilha
	 * @return boolean
	 */
	public boolean validaPlanilha(int planilha){
		boolean retorno = true;
		try {
			// planilha is 1-based. Selects the sheet as a side effect when it exists; any
			// exception gives false.
			sheet = workbook.getSheetAt(planilha-1);
		} catch (Exception e) {
			retorno = false;
		}
		return retorno;
	}
	
	
	/**
	 * Seleciona a planilha a ser manipulada.
	 * 
	 * @param planilha
	 */
	public void selecionaPlanilha(int planilha) {
		// Values of 0 or less keep the current sheet.
		if(planilha>0){
			sheet = workbook.getSheetAt(planilha - 1);
		}
	}
	
	/**
	 * Altera o nome da planilha
	 * 
	 * @param nomePlan
	 */
	public void alteraNomePlanilha(String nomePlan, int codPlan) {
		// codPlan is 0-based here, while getNomePlanilha takes a 1-based index.
		workbook.setSheetName(codPlan, nomePlan);
	}
	
	public String getNomePlanilha(int codPlan) {
		return workbook.getSheetName(codPlan - 1);
	}

	/**
	 * Informamos na linha e coluna onde sera iniciado a escrita, em seguida no
	 * parametro a mensagem. Essa mensagem e entao inserida na linha e coluna
	 * indicada
	 * 
	 * @param dados
	 * @param linha
	 * @param coluna
	 */
	public void insereDados(String dados, int linha, int coluna) {
		// Writes into the row last created by iniciaLinhas; coluna is 0-based.
		row.createCell((short) coluna).setCellValue(dados);
	}

	/**
	 * Inicia uma linha dentro da planilha. OBS: Inicia lendo a partir da linha
	 * zero.
	 * 
	 * @param quantidade
	 */
	public void iniciaLinhas(int quantidade) {
		// Row index is 0-based.
		row = sheet.createRow(quantidade);
	}

	/**
	 * Retorna o valor da celula informada. OBSERVAÇÃO: Conta a partir da
	 * coluna e linha UM.
	 * 
	 * @param linha
	 * @param coluna
	 */
	public String retornaValorCelula(int linha, int coluna) {
		String retorno = "";

		// Row and column are 1-based. A missing row or cell gives "" through the
		// NullPointerException catch.
		HSSFRow row = sheet.getRow(linha - 1);
		try {
			retorno = row.getCell((short) (coluna - 1)).toString();
		} catch (NullPointerException e) {
			retorno = "";
		}

		return retorno;
	}
	
	/**
	 * método sobreposto que recebe os valores da linha e coluna em letras.
	 * 
	 * @param linhaLetra
	 * @param colunaLetra
	 */
	public String retornaValorCelula(String linhaLetra, String colunaLetra) {
		String retorno = "";

		// The row given as letters is converted like a column, so "A" is row 1.
		HSSFRow row = sheet.getRow(converteLetraNumero.retornaNumero(linhaLetra) - 1);
		
		try {
			retorno = row.getCell((short) (converteLetraNumero.retornaNumero(colunaLetra) - 1)).toString();
		} catch (NullPointerException e) {
			retorno = "";
		}

		return retorno;
	}
	
	/**
	 * método sobreposto que recebe os valores da coluna em letras.
	 * 
	 * @param linha
	 * @param colunaLetra
	 */
	public String retornaValorCelula(int linha, String colunaLetra) {
		String retorno = "";

		HSSFRow row = sheet.getRow(linha - 1);
		
		try {
			retorno = row.getCell((short) (converteLetraNumero.retornaNumero(colunaLetra) - 1)).toString();
		} catch (NullPointerException e) {
			retorno = "";
		}

		return retorno;
	}
	
	/**
	 * Retorna o valor em data da celula, recebendo a coluna em letras.
	 * 
	 * @param linha
	 * @param colunaLetra
	 */
	public Date retornaValorCelulaData(int linha, String colunaLetra) {
		Date retorno = null;

		HSSFRow row = sheet.getRow(linha - 1);
		
		try {
			// A missing row or cell gives null.
			retorno = row.getCell((short) (converteLetraNumero.retornaNumero(colunaLetra) - 1)).getDateCellValue();
		} catch (NullPointerException e) {
			retorno = null;
		}

		return retorno;
	}
	
	/**
	 * método sobreposto que recebe os valores da coluna em letras e o celltype do número.
	 * 
	 * @param linha
	 * @param colunaLetra
	 * @param cellType
	 */
	public String retornaValorCelula(int linha, String colunaLetra, int cellType) {
		String retorno = "";
		
		HSSFRow row = sheet.getRow(linha - 1);
		
		try {
			// The cell type is changed in the workbook itself, so a later finalizaPlanilha(String)
			// saves that change.
			row.getCell((short)(converteLetraNumero.retornaNumero(colunaLetra) - 1)).setCellType(cellType);
			retorno = row.getCell((short) (converteLetraNumero.retornaNumero(colunaLetra) - 1)).toString();			
		} catch (NullPointerException e) {
			retorno = "";
		}
		
		return retorno;
	}
	
	
	/**
	 * Grava a planilha no caminho informado e fecha o arquivo de origem. Esse metodo e obrigatorio
	 * apos a manipulacao.
	 * 
	 * @param caminhoSalvarRelatorio
	 */
	public void finalizaPlanilha(String caminhoSalvarRelatorio)
			throws IOException {
		// The source stream is closed only after a successful write. If the output path cannot be
		// opened, the error is logged and rethrown, and the source stays open.
		try (FileOutputStream saida = new FileOutputStream(caminhoSalvarRelatorio)) {
			workbook.write(saida);
			file.close();
		} catch (FileNotFoundException ex) {
			logger.error("Arquivo não encontrado.", ex);
			throw ex;
		}
	}
	
	/**
	 * Fecha o arquivo de origem sem gravar a planilha.
	 */
	public void finalizaPlanilha()
			throws IOException {
		try {
			// Does nothing when no file was loaded.
			if(file != null){
			file.close();
			}
		} catch (FileNotFoundException ex) {
			logger.error("Arquivo não encontrado.", ex);
		}
	}

	public HSSFWorkbook getWorkbook() {
		return workbook;
	}
}
