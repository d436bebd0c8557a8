/*
 * JAXB binding tree for an NF-e document, bound by field access, where each nested static class
 * mirrors one element under infNFe: ide, emit with its address, dest, the repeated det items with
 * their product and tax groups (ICMS, IPI, PIS, COFINS), the ICMSTot totals and the cobr
 * instalments. Id and versao are read from attributes of infNFe. The det and dup lists are created
 * on first get, so those getters never return null even when the element is absent. ObjectFactory
 * in the same package wraps a TNFe as the NFe element for JAXB.
 */
package br.inf.portalfiscal.nfe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Stand-in for the JAXB class TNFe generated from the NF-e schema (nfe_v3.10.xsd, package
 * br.inf.portalfiscal.nfe), which no registry serves. Only the elements the application reads.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TNFe")
public class TNFe {

	@XmlElement(name = "infNFe")
	protected InfNFe infNFe;

	public InfNFe getInfNFe() {
		return infNFe;
	}

	public void setInfNFe(InfNFe infNFe) {
		this.infNFe = infNFe;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class InfNFe {
		@XmlElement(name = "ide")
		protected Ide ide;
		@XmlElement(name = "emit")
		protected Emit emit;
		@XmlElement(name = "dest")
		protected Dest dest;
		@XmlElement(name = "det")
		protected List<Det> det;
		@XmlElement(name = "total")
		protected Total total;
		@XmlElement(name = "cobr")
		protected Cobr cobr;
		@XmlAttribute(name = "Id")
		protected String id;
		@XmlAttribute(name = "versao")
		protected String versao;

		/**
		 * From here down the nested classes offer getters only, apart from setFone and setNItem.
		 * The generated class also has a setter for every property that is not a list, so code
		 * written against it can set fields that this stub cannot.
		 */
		public Ide getIde() {
			return ide;
		}

		public Emit getEmit() {
			return emit;
		}

		public Dest getDest() {
			return dest;
		}

		public Total getTotal() {
			return total;
		}

		public Cobr getCobr() {
			return cobr;
		}

		public String getId() {
			return id;
		}

		public String getVersao() {
			return versao;
		}

		public List<Det> getDet() {
			if (det == null) {
				det = new ArrayList<Det>();
			}
			return det;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Ide {
			@XmlElement(name = "cUF")
			protected String cUF;
			@XmlElement(name = "cNF")
			protected String cNF;
			@XmlElement(name = "natOp")
			protected String natOp;
			@XmlElement(name = "mod")
			protected String mod;
			@XmlElement(name = "serie")
			protected String serie;
			@XmlElement(name = "nNF")
			protected String nNF;
			@XmlElement(name = "dEmi")
			protected Date dEmi;
			/**
			 * This stub declares the date fields as Date, so JAXB parses them as XML dates. The
			 * generated class keeps them as String, because the schema types them as patterned
			 * restrictions of xs:string, so the text arrives unparsed.
			 */
			@XmlElement(name = "dhEmi")
			protected Date dhEmi;
			@XmlElement(name = "tpNF")
			protected String tpNF;
			@XmlElement(name = "tpAmb")
			protected String tpAmb;
			@XmlElement(name = "finNFe")
			protected String finNFe;

			public String getCUF() {
				return cUF;
			}

			public String getCNF() {
				return cNF;
			}

			public String getNatOp() {
				return natOp;
			}

			public String getMod() {
				return mod;
			}

			public String getSerie() {
				return serie;
			}

			public String getNNF() {
				return nNF;
			}

			public Date getDEmi() {
				return dEmi;
			}

			public Date getDhEmi() {
				return dhEmi;
			}

			public String getTpNF() {
				return tpNF;
			}

			public String getTpAmb() {
				return tpAmb;
			}

			public String getFinNFe() {
				return finNFe;
			}
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Emit {
			@XmlElement(name = "enderEmit")
			protected EnderEmit enderEmit;

			public EnderEmit getEnderEmit() {
				return enderEmit;
			}

			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "")
			public static class EnderEmit {
				@XmlElement(name = "xLgr")
				protected String xLgr;
				@XmlElement(name = "nro")
				protected String nro;
				@XmlElement(name = "xCpl")
				protected String xCpl;
				@XmlElement(name = "xBairro")
				protected String xBairro;
				@XmlElement(name = "cMun")
				protected String cMun;
				@XmlElement(name = "xMun")
				protected String xMun;
				@XmlElement(name = "UF")
				protected TUfEmi uF;
				@XmlElement(name = "CEP")
				protected String cEP;
				@XmlElement(name = "cPais")
				protected String cPais;
				@XmlElement(name = "xPais")
				protected String xPais;
				@XmlElement(name = "fone")
				protected String fone;

				public String getXLgr() {
					return xLgr;
				}

				public String getNro() {
					return nro;
				}

				public String getXCpl() {
					return xCpl;
				}

				public String getXBairro() {
					return xBairro;
				}

				public String getCMun() {
					return cMun;
				}

				public String getXMun() {
					return xMun;
				}

				public TUfEmi getUF() {
					return uF;
				}

				public String getCEP() {
					return cEP;
				}

				public String getCPais() {
					return cPais;
				}

				public String getXPais() {
					return xPais;
				}

				public String getFone() {
					return fone;
				}

				public void setFone(String fone) {
					this.fone = fone;
				}
			}
			@XmlElement(name = "CNPJ")
			protected String cNPJ;
			@XmlElement(name = "CPF")
			protected String cPF;
			@XmlElement(name = "xNome")
			protected String xNome;
			@XmlElement(name = "xFant")
			protected String xFant;
			@XmlElement(name = "IE")
			protected String iE;
			@XmlElement(name = "IM")
			protected String iM;

			public String getCNPJ() {
				return cNPJ;
			}

			public String getCPF() {
				return cPF;
			}

			public String getXNome() {
				return xNome;
			}

			public String getXFant() {
				return xFant;
			}

			public String getIE() {
				return iE;
			}

			public String getIM() {
				return iM;
			}
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Dest {
			@XmlElement(name = "CNPJ")
			protected String cNPJ;
			@XmlElement(name = "CPF")
			protected String cPF;
			@XmlElement(name = "xNome")
			protected String xNome;
			@XmlElement(name = "IE")
			protected String iE;

			public String getCNPJ() {
				return cNPJ;
			}

			public String getCPF() {
				return cPF;
			}

			public String getXNome() {
				return xNome;
			}

			public String getIE() {
				return iE;
			}
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Det {
			@XmlElement(name = "prod")
			protected Prod prod;
			@XmlElement(name = "imposto")
			protected Imposto imposto;
			/**
			 * Integer here, whereas the generated class holds nItem as a String, because the
			 * schema declares the attribute as a patterned xs:string.
			 */
			@XmlAttribute(name = "nItem")
			protected Integer nItem;

			public Prod getProd() {
				return prod;
			}

			public Imposto getImposto() {
				return imposto;
			}

			public Integer getNItem() {
				return nItem;
			}

			public void setNItem(Integer nItem) {
				this.nItem = nItem;
			}

			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "")
			public static class Prod {
				@XmlElement(name = "cProd")
				protected String cProd;
				@XmlElement(name = "cEAN")
				protected String cEAN;
				@XmlElement(name = "xProd")
				protected String xProd;
				@XmlElement(name = "NCM")
				protected String ncm;
				@XmlElement(name = "CEST")
				protected String cEST;
				@XmlElement(name = "CFOP")
				protected String cFOP;
				@XmlElement(name = "uCom")
				protected String uCom;
				/**
				 * Amounts in this stub are BigDecimal and are read as xs:decimal. The schema's
				 * decimal types restrict xs:string with a pattern, so the generated class holds
				 * these values, and the other amounts in this file, as String, exactly as they are
				 * written in the XML.
				 */
				@XmlElement(name = "qCom")
				protected BigDecimal qCom;
				@XmlElement(name = "vUnCom")
				protected BigDecimal vUnCom;
				@XmlElement(name = "vProd")
				protected BigDecimal vProd;
				@XmlElement(name = "vDesc")
				protected BigDecimal vDesc;
				@XmlElement(name = "xPed")
				protected String xPed;

				public String getCProd() {
					return cProd;
				}

				public String getCEAN() {
					return cEAN;
				}

				public String getXProd() {
					return xProd;
				}

				public String getNCM() {
					return ncm;
				}

				public String getCEST() {
					return cEST;
				}

				public String getCFOP() {
					return cFOP;
				}

				public String getUCom() {
					return uCom;
				}

				public BigDecimal getQCom() {
					return qCom;
				}

				public BigDecimal getVUnCom() {
					return vUnCom;
				}

				public BigDecimal getVProd() {
					return vProd;
				}

				public BigDecimal getVDesc() {
					return vDesc;
				}

				public String getXPed() {
					return xPed;
				}
			}

			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "")
			public static class Imposto {
				@XmlElement(name = "ICMS")
				protected ICMS icms;
				@XmlElement(name = "IPI")
				protected IPI ipi;
				@XmlElement(name = "PIS")
				protected PIS pis;
				@XmlElement(name = "COFINS")
				protected COFINS cofins;

				public ICMS getICMS() {
					return icms;
				}

				public IPI getIPI() {
					return ipi;
				}

				public PIS getPIS() {
					return pis;
				}

				public COFINS getCOFINS() {
					return cofins;
				}

				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "")
				public static class ICMS {
					@XmlElement(name = "ICMS00")
					protected ICMS.Grupo iCMS00;
					@XmlElement(name = "ICMS10")
					protected ICMS.Grupo iCMS10;
					@XmlElement(name = "ICMS20")
					protected ICMS.Grupo iCMS20;
					@XmlElement(name = "ICMS30")
					protected ICMS.Grupo iCMS30;
					@XmlElement(name = "ICMS40")
					protected ICMS.Grupo iCMS40;
					@XmlElement(name = "ICMS51")
					protected ICMS.Grupo iCMS51;
					@XmlElement(name = "ICMS60")
					protected ICMS.Grupo iCMS60;
					@XmlElement(name = "ICMS70")
					protected ICMS.Grupo iCMS70;
					@XmlElement(name = "ICMS90")
					protected ICMS.Grupo iCMS90;
					@XmlElement(name = "ICMSPart")
					protected ICMS.Grupo iCMSPart;
					@XmlElement(name = "ICMSSN101")
					protected ICMS.Grupo iCMSSN101;
					@XmlElement(name = "ICMSSN102")
					protected ICMS.Grupo iCMSSN102;
					@XmlElement(name = "ICMSSN201")
					protected ICMS.Grupo iCMSSN201;
					@XmlElement(name = "ICMSSN202")
					protected ICMS.Grupo iCMSSN202;
					@XmlElement(name = "ICMSSN500")
					protected ICMS.Grupo iCMSSN500;
					@XmlElement(name = "ICMSSN900")
					protected ICMS.Grupo iCMSSN900;
					@XmlElement(name = "ICMSST")
					protected ICMS.Grupo iCMSST;

					public ICMS.Grupo getICMS00() {
						return iCMS00;
					}

					public ICMS.Grupo getICMS10() {
						return iCMS10;
					}

					public ICMS.Grupo getICMS20() {
						return iCMS20;
					}

					public ICMS.Grupo getICMS30() {
						return iCMS30;
					}

					public ICMS.Grupo getICMS40() {
						return iCMS40;
					}

					public ICMS.Grupo getICMS51() {
						return iCMS51;
					}

					public ICMS.Grupo getICMS60() {
						return iCMS60;
					}

					public ICMS.Grupo getICMS70() {
						return iCMS70;
					}

					public ICMS.Grupo getICMS90() {
						return iCMS90;
					}

					public ICMS.Grupo getICMSPart() {
						return iCMSPart;
					}

					public ICMS.Grupo getICMSSN101() {
						return iCMSSN101;
					}

					public ICMS.Grupo getICMSSN102() {
						return iCMSSN102;
					}

					public ICMS.Grupo getICMSSN201() {
						return iCMSSN201;
					}

					public ICMS.Grupo getICMSSN202() {
						return iCMSSN202;
					}

					public ICMS.Grupo getICMSSN500() {
						return iCMSSN500;
					}

					public ICMS.Grupo getICMSSN900() {
						return iCMSSN900;
					}

					public ICMS.Grupo getICMSST() {
						return iCMSST;
					}

					/** Campos dos grupos de ICMS; cada grupo do leiaute traz só parte deles. */
					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(name = "")
					public static class Grupo {
						/**
						 * One class merges all ICMS groups. Besides the amounts, modBCST and
						 * motDesICMS are BigDecimal here, although the schema gives them as string
						 * codes, which the generated class keeps as String.
						 */
						@XmlElement(name = "orig")
						protected String orig;
						@XmlElement(name = "CST")
						protected String cST;
						@XmlElement(name = "CSOSN")
						protected String cSOSN;
						@XmlElement(name = "modBC")
						protected String modBC;
						@XmlElement(name = "vBC")
						protected BigDecimal vBC;
						@XmlElement(name = "pRedBC")
						protected BigDecimal pRedBC;
						@XmlElement(name = "pICMS")
						protected BigDecimal pICMS;
						@XmlElement(name = "vICMS")
						protected BigDecimal vICMS;
						@XmlElement(name = "modBCST")
						protected BigDecimal modBCST;
						@XmlElement(name = "pMVAST")
						protected BigDecimal pMVAST;
						@XmlElement(name = "pRedBCST")
						protected BigDecimal pRedBCST;
						@XmlElement(name = "vBCST")
						protected BigDecimal vBCST;
						@XmlElement(name = "pICMSST")
						protected BigDecimal pICMSST;
						@XmlElement(name = "vICMSST")
						protected BigDecimal vICMSST;
						@XmlElement(name = "motDesICMS")
						protected BigDecimal motDesICMS;
						@XmlElement(name = "vBCSTRet")
						protected BigDecimal vBCSTRet;
						@XmlElement(name = "vICMSSTRet")
						protected BigDecimal vICMSSTRet;
						@XmlElement(name = "pBCOp")
						protected BigDecimal pBCOp;
						@XmlElement(name = "pCredSN")
						protected BigDecimal pCredSN;
						@XmlElement(name = "vCredICMSSN")
						protected BigDecimal vCredICMSSN;
						@XmlElement(name = "vBCSTDest")
						protected BigDecimal vBCSTDest;
						@XmlElement(name = "vICMSSTDest")
						protected String vICMSSTDest;

						public String getOrig() {
							return orig;
						}

						public String getCST() {
							return cST;
						}

						public String getCSOSN() {
							return cSOSN;
						}

						public String getModBC() {
							return modBC;
						}

						public BigDecimal getVBC() {
							return vBC;
						}

						public BigDecimal getPRedBC() {
							return pRedBC;
						}

						public BigDecimal getPICMS() {
							return pICMS;
						}

						public BigDecimal getVICMS() {
							return vICMS;
						}

						public BigDecimal getModBCST() {
							return modBCST;
						}

						public BigDecimal getPMVAST() {
							return pMVAST;
						}

						public BigDecimal getPRedBCST() {
							return pRedBCST;
						}

						public BigDecimal getVBCST() {
							return vBCST;
						}

						public BigDecimal getPICMSST() {
							return pICMSST;
						}

						public BigDecimal getVICMSST() {
							return vICMSST;
						}

						public BigDecimal getMotDesICMS() {
							return motDesICMS;
						}

						public BigDecimal getVBCSTRet() {
							return vBCSTRet;
						}

						public BigDecimal getVICMSSTRet() {
							return vICMSSTRet;
						}

						public BigDecimal getPBCOp() {
							return pBCOp;
						}

						public BigDecimal getPCredSN() {
							return pCredSN;
						}

						public BigDecimal getVCredICMSSN() {
							return vCredICMSSN;
						}

						public BigDecimal getVBCSTDest() {
							return vBCSTDest;
						}

						public String getVICMSSTDest() {
							return vICMSSTDest;
						}
					}
				}
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "")
				public static class IPI {
					@XmlElement(name = "cEnq")
					protected String cEnq;
					@XmlElement(name = "IPITrib")
					protected IPI.Grupo ipiTrib;
					@XmlElement(name = "IPINT")
					protected IPI.Grupo ipint;

					public String getCEnq() {
						return cEnq;
					}

					public IPI.Grupo getIPITrib() {
						return ipiTrib;
					}

					public IPI.Grupo getIPINT() {
						return ipint;
					}

					/** Campos dos grupos IPITrib e IPINT. */
					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(name = "")
					public static class Grupo {
						@XmlElement(name = "CST")
						protected String cST;
						@XmlElement(name = "vBC")
						protected BigDecimal vBC;
						@XmlElement(name = "pIPI")
						protected BigDecimal pIPI;
						@XmlElement(name = "qUnid")
						protected BigDecimal qUnid;
						@XmlElement(name = "vUnid")
						protected BigDecimal vUnid;
						@XmlElement(name = "vIPI")
						protected BigDecimal vIPI;

						public String getCST() {
							return cST;
						}

						public BigDecimal getVBC() {
							return vBC;
						}

						public BigDecimal getPIPI() {
							return pIPI;
						}

						public BigDecimal getQUnid() {
							return qUnid;
						}

						public BigDecimal getVUnid() {
							return vUnid;
						}

						public BigDecimal getVIPI() {
							return vIPI;
						}
					}
				}
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "")
				public static class PIS {
					@XmlElement(name = "PISAliq")
					protected PIS.Grupo pISAliq;
					@XmlElement(name = "PISQtde")
					protected PIS.Grupo pISQtde;
					@XmlElement(name = "PISNT")
					protected PIS.Grupo pISNT;
					@XmlElement(name = "PISOutr")
					protected PIS.Grupo pISOutr;

					public PIS.Grupo getPISAliq() {
						return pISAliq;
					}

					public PIS.Grupo getPISQtde() {
						return pISQtde;
					}

					public PIS.Grupo getPISNT() {
						return pISNT;
					}

					public PIS.Grupo getPISOutr() {
						return pISOutr;
					}

					/** Campos dos grupos de PIS; cada grupo do leiaute traz só parte deles. */
					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(name = "")
					public static class Grupo {
						@XmlElement(name = "CST")
						protected String cST;
						@XmlElement(name = "vBC")
						protected BigDecimal vBC;
						@XmlElement(name = "pPIS")
						protected BigDecimal pPIS;
						@XmlElement(name = "vPIS")
						protected BigDecimal vPIS;
						@XmlElement(name = "qBCProd")
						protected BigDecimal qBCProd;
						@XmlElement(name = "vAliqProd")
						protected BigDecimal vAliqProd;

						public String getCST() {
							return cST;
						}

						public BigDecimal getVBC() {
							return vBC;
						}

						public BigDecimal getPPIS() {
							return pPIS;
						}

						public BigDecimal getVPIS() {
							return vPIS;
						}

						public BigDecimal getQBCProd() {
							return qBCProd;
						}

						public BigDecimal getVAliqProd() {
							return vAliqProd;
						}
					}
				}
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "")
				public static class COFINS {
					@XmlElement(name = "COFINSAliq")
					protected COFINS.Grupo cOFINSAliq;
					@XmlElement(name = "COFINSQtde")
					protected COFINS.Grupo cOFINSQtde;
					@XmlElement(name = "COFINSNT")
					protected COFINS.Grupo cOFINSNT;
					@XmlElement(name = "COFINSOutr")
					protected COFINS.Grupo cOFINSOutr;

					public COFINS.Grupo getCOFINSAliq() {
						return cOFINSAliq;
					}

					public COFINS.Grupo getCOFINSQtde() {
						return cOFINSQtde;
					}

					public COFINS.Grupo getCOFINSNT() {
						return cOFINSNT;
					}

					public COFINS.Grupo getCOFINSOutr() {
						return cOFINSOutr;
					}

					/** Campos dos grupos de COFINS; cada grupo do leiaute traz só parte deles. */
					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(name = "")
					public static class Grupo {
						@XmlElement(name = "CST")
						protected String cST;
						@XmlElement(name = "vBC")
						protected BigDecimal vBC;
						@XmlElement(name = "pCOFINS")
						protected BigDecimal pCOFINS;
						@XmlElement(name = "vCOFINS")
						protected BigDecimal vCOFINS;
						@XmlElement(name = "qBCProd")
						protected BigDecimal qBCProd;
						@XmlElement(name = "vAliqProd")
						protected BigDecimal vAliqProd;

						public String getCST() {
							return cST;
						}

						public BigDecimal getVBC() {
							return vBC;
						}

						public BigDecimal getPCOFINS() {
							return pCOFINS;
						}

						public BigDecimal getVCOFINS() {
							return vCOFINS;
						}

						public BigDecimal getQBCProd() {
							return qBCProd;
						}

						public BigDecimal getVAliqProd() {
							return vAliqProd;
						}
					}
				}
			}
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Total {
			@XmlElement(name = "ICMSTot")
			protected ICMSTot icmsTot;

			public ICMSTot getICMSTot() {
				return icmsTot;
			}

			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "")
			public static class ICMSTot {
				@XmlElement(name = "vBC")
				protected BigDecimal vBC;
				@XmlElement(name = "vICMS")
				protected BigDecimal vICMS;
				@XmlElement(name = "vBCST")
				protected BigDecimal vBCST;
				@XmlElement(name = "vST")
				protected BigDecimal vST;
				@XmlElement(name = "vProd")
				protected BigDecimal vProd;
				@XmlElement(name = "vFrete")
				protected BigDecimal vFrete;
				@XmlElement(name = "vSeg")
				protected BigDecimal vSeg;
				@XmlElement(name = "vDesc")
				protected BigDecimal vDesc;
				@XmlElement(name = "vIPI")
				protected BigDecimal vIPI;
				@XmlElement(name = "vPIS")
				protected BigDecimal vPIS;
				@XmlElement(name = "vCOFINS")
				protected BigDecimal vCOFINS;
				@XmlElement(name = "vOutro")
				protected BigDecimal vOutro;
				@XmlElement(name = "vNF")
				protected BigDecimal vNF;

				public BigDecimal getVBC() {
					return vBC;
				}

				public BigDecimal getVICMS() {
					return vICMS;
				}

				public BigDecimal getVBCST() {
					return vBCST;
				}

				public BigDecimal getVST() {
					return vST;
				}

				public BigDecimal getVProd() {
					return vProd;
				}

				public BigDecimal getVFrete() {
					return vFrete;
				}

				public BigDecimal getVSeg() {
					return vSeg;
				}

				public BigDecimal getVDesc() {
					return vDesc;
				}

				public BigDecimal getVIPI() {
					return vIPI;
				}

				public BigDecimal getVPIS() {
					return vPIS;
				}

				public BigDecimal getVCOFINS() {
					return vCOFINS;
				}

				public BigDecimal getVOutro() {
					return vOutro;
				}

				public BigDecimal getVNF() {
					return vNF;
				}
			}
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Cobr {
			@XmlElement(name = "dup")
			protected List<Dup> dup;

			public List<Dup> getDup() {
				if (dup == null) {
					dup = new ArrayList<Dup>();
				}
				return dup;
			}

			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "")
			public static class Dup {
				@XmlElement(name = "nDup")
				protected String nDup;
				@XmlElement(name = "dVenc")
				protected String dVenc;
				@XmlElement(name = "vDup")
				protected BigDecimal vDup;

				public String getNDup() {
					return nDup;
				}

				public String getDVenc() {
					return dVenc;
				}

				public BigDecimal getVDup() {
					return vDup;
				}
			}
		}
	}
}
