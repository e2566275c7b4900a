/*
 * Validates a 13-digit ticket and, when it is valid, extracts fields from it and from a companion
 * ca_id. setTicket_in stores both inputs and runs decoder. decoder rejects bad lengths and
 * repeated digits, reorders the digits by the parity of the first two, and checks the last
 * reordered digit against half the digit sum. On a match it calls decodifica_CA_ID, which in turn
 * calls capture_date_hour. All results live in instance fields read by the getters, so
 * setTicket_in must run before any getter.
 */
package via.embratel.br;

import java.io.Serializable;
import java.util.Calendar;

public class Decoder implements Serializable{   
	private static final long serialVersionUID = 1L;
	private String s_cas_id_1;
	private String s_cas_id_2;
	private String s_bit_csa_id_1;
	private String s_bit_csa_id_2;
	private int i_cas_id_1;
	private int i_cas_id_2;
	private int i_ticket_soma;
	private int i_ticket_soma_2;
	private int i_mod_checksum;
	private String s_checksum;
	private String status_final;
	private String cas_id_status;
	private String resultado;
	private int i;
	private String ticket_in;
	private String ca_id_in;
	/**
	 * The first two ticket digits as a two-digit string, compared with the ca_id digit sum in
	 * decodifica_CA_ID.
	 */
	private String fator_ca_id;
	private int soma_cas_id;
	/**
	 * The ticket with digits 2-12 reordered while digits 0 and 1 stay in place. Decoded positions
	 * 2-3 are NV_QS, 4 is ID_QS, 5-6 the hour plus a region offset, 7-8 the minutes, 9-11 the day
	 * of year and 12 the check digit.
	 */
	private String ticket_planilha_decoded;
	private int fator_de_giro;
	private int i_ticket_planilha_soma;
	private int i_ticket_planilha_soma_2;
	private int i_mod_checksum_planilha;
	private String regiao_pais;
	/**
	 * Stays 0 unless capture_date_hour finds the hour field inside one of its three ranges.
	 */
	private int flag_regiao = 0;
	private String s_hora_regiao;
	private String dia;
	private String mes;
	private String hora_instalação;
	private String data_instalação;
	private String s_stb_type;
	private String id_qs;
	private String nv_qs;
	
	
	/**
	 * The ticket must be non-null, since length() is called on it first. Every character must be
	 * accepted by Integer.parseInt, or a NumberFormatException escapes. Each path that returns
	 * normally sets status_final to "0" or "1".
	 */
	private void decoder(){
		
		String ticket = this.ticket_in;
		String ca_id = this.ca_id_in;
		
			
/******************** INICIO do tratamento do TICKET ************************************/
		
/* Verifica se o Ticket possui 13 algarismos, caso contrário jogar direto para o status = 0*/
		
		if(ticket.length() > 13){
			this.status_final = "0";
		}
		else if(ticket.length() < 13){
			this.status_final = "0";
		}
		else if(ticket.equals("0000000000000") || ticket.equals("1111111111111") || ticket.equals("2222222222222") || ticket.equals("3333333333333") || ticket.equals("4444444444444") || 
				ticket.equals("5555555555555") || ticket.equals("6666666666666") || ticket.equals("7777777777777") || ticket.equals("8888888888888") || ticket.equals("9999999999999")){
			// Some of these would pass the check digit otherwise. For 2222222222222, twelve 2s sum
			// to 24, half is 12 and the last digit 2 matches.
			this.status_final = "0";
		}
		else{
		
/***************************************************************************************************
				
********** A partir daqui temos um ticket válido *****************************************************
				
****************************************************************************************************/
				
/* VERIFICA O FATOR CA_ID */
					
			this.fator_ca_id = ticket.substring(0, 1) + ticket.substring(1, 2);
			this.i_cas_id_1 = Integer.parseInt(ticket.substring(0, 1));
			this.i_cas_id_2 = Integer.parseInt(ticket.substring(1, 2));
				
			// A digit 0-9 needs at most four bits (9 is 1001), so the padding below always yields
			// exactly four characters.
			this.s_cas_id_1 = Integer.toBinaryString(this.i_cas_id_1);
			this.s_cas_id_2 = Integer.toBinaryString(this.i_cas_id_2);
		
		
				
			/** Completa a representação binária com zeros à esquerda até 4 dígitos **/
			if(this.s_cas_id_1.length() == 1){
			this.s_cas_id_1 = "000" + this.s_cas_id_1;
			}
			else if(this.s_cas_id_1.length() == 2){
				this.s_cas_id_1 = "00" + this.s_cas_id_1;
			}
			else if(this.s_cas_id_1.length() == 3){
				this.s_cas_id_1 = "0" + this.s_cas_id_1;
			}
					
							
			/** Completa a representação binária com zeros à esquerda até 4 dígitos **/
			if(this.s_cas_id_2.length() == 1){
				this.s_cas_id_2 = "000" + this.s_cas_id_2;
			}
			else if(this.s_cas_id_2.length() == 2){
				this.s_cas_id_2 = "00" + this.s_cas_id_2;
			}
			else if(this.s_cas_id_2.length() == 3){
				this.s_cas_id_2 = "0" + this.s_cas_id_2;
			}
				
			/* cas_id_1 */
			this.s_bit_csa_id_1 = this.s_cas_id_1.substring(3, 4);
						
			/* cas_id_2 */
			this.s_bit_csa_id_2 = this.s_cas_id_2.substring(3, 4);
					
/* *************** VERIFICA O FATOR DE GIRO ***************** */ 
						
						
			if(this.s_bit_csa_id_1.equals("0") && this.s_bit_csa_id_2.equals("0")){
				// Both first digits are even. The four branches cover every pair of parity bits,
				// so ticket_planilha_decoded is always assigned before it is read below.
				this.fator_de_giro = 1;						
				this.ticket_planilha_decoded = ticket.substring(0, 1) + ticket.substring(1, 2) + ticket.substring(12, 13) + ticket.substring(2, 3) 
				+ ticket.substring(3, 4) + ticket.substring(4, 5) + ticket.substring(8, 9) + ticket.substring(10, 11) + ticket.substring(6, 7) 
				+ ticket.substring(7, 8) + ticket.substring(9, 10) + ticket.substring(5, 6) + ticket.substring(11, 12);
			}
			else if(this.s_bit_csa_id_1.equals("0") && this.s_bit_csa_id_2.equals("1")){
				this.fator_de_giro = 2;
				// First digit even, second odd. For 4716860652772 this gives 4772166260587, with
				// ticket position 10 landing on the check digit.
				this.ticket_planilha_decoded = ticket.substring(0, 1) + ticket.substring(1, 2) + ticket.substring(11, 12) + ticket.substring(12, 13)
				+ ticket.substring(2, 3) + ticket.substring(3, 4) + ticket.substring(7, 8) + ticket.substring(9, 10) + ticket.substring(5, 6) 
				+ ticket.substring(6, 7) + ticket.substring(8, 9) + ticket.substring(4, 5) + ticket.substring(10, 11);	
			}
			else if(this.s_bit_csa_id_1.equals("1") && this.s_bit_csa_id_2.equals("0")){

				this.fator_de_giro = 4;
				this.ticket_planilha_decoded = ticket.substring(0, 1) + ticket.substring(1, 2) + ticket.substring(9, 10) + ticket.substring(10, 11)
				+ ticket.substring(11, 12) + ticket.substring(12, 13) + ticket.substring(5, 6) + ticket.substring(7, 8) + ticket.substring(3, 4) 
				+ ticket.substring(4, 5) + ticket.substring(6, 7) + ticket.substring(2, 3) + ticket.substring(8, 9);
			}
			else if(this.s_bit_csa_id_1.equals("1") && this.s_bit_csa_id_2.equals("1")){
				this.fator_de_giro = 8;

				// Both first digits are odd. For 5941678395001 this takes ticket positions
				// 0,1,5,6,7,8,12,3,10,11,2,9,4 and gives 5978391100456.
				this.ticket_planilha_decoded =  ticket.substring(0, 1) + ticket.substring(1, 2) + ticket.substring(5, 6) + ticket.substring(6, 7)
				+ ticket.substring(7, 8) + ticket.substring(8, 9) + ticket.substring(12, 13) + ticket.substring(3, 4) + ticket.substring(10, 11) 
				+ ticket.substring(11, 12) + ticket.substring(2, 3) + ticket.substring(9, 10) + ticket.substring(4, 5);
			}
		
					
							
							
/**************************************************************************************************************************************************************	
************** Ticket estruturado ( ordenado corretamente, de acordo com o seu fator de giro) tratamento das operações matemáticas na sessão abaixo ************
				
*************************************************************************************************************************************************************/
						
						
			this.id_qs = this.ticket_planilha_decoded.substring(4, 5);
			this.nv_qs = this.ticket_planilha_decoded.substring(2, 3) + this.ticket_planilha_decoded.substring(3, 4);
						
							
			// Sums decoded digits 0-11, leaving out digit 12, which is the check digit. For
			// 5978391100456 the sum is 52.
			this.i_ticket_planilha_soma = Integer.parseInt(this.ticket_planilha_decoded.substring(0, 1)) + Integer.parseInt(this.ticket_planilha_decoded.substring(1, 2)) + 
			Integer.parseInt(this.ticket_planilha_decoded.substring(2, 3)) + Integer.parseInt(this.ticket_planilha_decoded.substring(3, 4)) + 
			Integer.parseInt(this.ticket_planilha_decoded.substring(4, 5)) + Integer.parseInt(this.ticket_planilha_decoded.substring(5, 6)) + 
			Integer.parseInt(this.ticket_planilha_decoded.substring(6, 7)) + Integer.parseInt(this.ticket_planilha_decoded.substring(7, 8)) +
			Integer.parseInt(this.ticket_planilha_decoded.substring(8, 9)) + Integer.parseInt(this.ticket_planilha_decoded.substring(9, 10)) + 
			Integer.parseInt(this.ticket_planilha_decoded.substring(10, 11)) + Integer.parseInt(this.ticket_planilha_decoded.substring(11, 12));
						
						
			/* Tratamento se a soma for ímpar */
			if((this.i_ticket_planilha_soma % 2) == 1){
							
				// Takes half the sum, rounded down, and keeps its last digit. A sum of 52 gives 26
				// and then 6, and an odd sum such as 31 gives 15 and then 5.
				this.i_ticket_planilha_soma_2 = (this.i_ticket_planilha_soma - 1) / 2;
							
				this.i_mod_checksum_planilha = this.i_ticket_planilha_soma_2 % 10;
			
			}
			/* Tratamento se a soma for par */
			else if((this.i_ticket_planilha_soma % 2) == 0){
				this.i_ticket_planilha_soma_2 =  this.i_ticket_planilha_soma / 2;
						
				this.i_mod_checksum_planilha = this.i_ticket_planilha_soma_2 % 10;
			}
						
						
			// A match with decoded digit 12 sets status 1 whatever the ca_id outcome, since ca_id
			// only drives the STB type, date and hour. For 5978391100456 the computed 6 equals the
			// last digit.
			if(this.i_mod_checksum_planilha == Integer.parseInt(this.ticket_planilha_decoded.substring(12, 13))){
							
				// With a null ca_id the status can still be 1, but cas_id_status, s_stb_type, date
				// and hour stay null.
				if(ca_id != null){
					decodifica_CA_ID(ca_id);						
				}
							
				this.status_final = "1";
							
				System.out.println("status final 1");
							
			} 
			else{
				this.status_final = "0";
				System.out.println("status final 0");
			}
						
		/* Fim do calculo do modulo *****************************************/
			
	}
	}
	
	/**
	 * Sums the first ten ca_id characters; anything past the tenth is ignored, and a shorter ca_id
	 * makes substring throw. It then compares fator_ca_id minus 5, 7 or 9 with that sum, and the
	 * first match sets s_stb_type to that number, cas_id_status to 1 and decodes the date and
	 * hour. Example: fator 59 with ca_id 178780937483 (sum 54) gives 59 - 5 = 54, so type 5.
	 */
	private void decodifica_CA_ID(String ca_id_local){
		
		this.soma_cas_id = Integer.parseInt(ca_id_local.substring(0, 1)) + Integer.parseInt(ca_id_local.substring(1, 2)) + Integer.parseInt(ca_id_local.substring(2, 3)) +
		Integer.parseInt(ca_id_local.substring(3, 4)) + Integer.parseInt(ca_id_local.substring(4, 5)) + Integer.parseInt(ca_id_local.substring(5, 6)) +
		Integer.parseInt(ca_id_local.substring(6, 7)) + Integer.parseInt(ca_id_local.substring(7, 8)) + Integer.parseInt(ca_id_local.substring(8, 9)) + Integer.parseInt(ca_id_local.substring(9, 10));
		
		
		int i_fator_ca_id = Integer.parseInt(this.fator_ca_id);
		System.out.println("fator_ca_id: " + this.fator_ca_id);
		System.out.println("i_fator_ca_id: " + i_fator_ca_id);
		System.out.println("soma_cas_id: " + this.soma_cas_id);
		
		if(i_fator_ca_id - 5 == this.soma_cas_id){
			this.s_stb_type = "5";
			this.cas_id_status = "1";
			capture_date_hour();
			System.out.println("s_stb_type: " + this.s_stb_type);
		}
		else if(i_fator_ca_id - 7 == this.soma_cas_id){
			this.s_stb_type = "7";
			this.cas_id_status = "1";
			capture_date_hour();
			System.out.println("s_stb_type: " + this.s_stb_type);
		}
		else if(i_fator_ca_id - 9 == this.soma_cas_id){
			this.s_stb_type = "9";
			this.cas_id_status = "1";
			capture_date_hour();
		
			System.out.println("s_stb_type: " + this.s_stb_type);
		}
		else{
			// No offset matched, so type and status become "0" and capture_date_hour is skipped.
			// The date, hour and region keep their previous values, which are null and 0 on a
			// fresh instance.
			System.out.println("Caiu aki!!!!");
			this.s_stb_type = "0";
			this.cas_id_status = "0";
		
			System.out.println("s_stb_type: " + this.s_stb_type);
		}
	}
	
	private void capture_date_hour(){

		// The current year is used, so in a leap year a day of year from 60 onward maps one day
		// earlier. The default Calendar is lenient, so 000 or a value past the year's end rolls
		// into the neighbouring year.
		Calendar cal = Calendar.getInstance();
		int ano_vigente = cal.get(Calendar.YEAR);
		cal.set(Calendar.YEAR, ano_vigente);
		// Decoded digits 9-11 hold the day of year: 045 gives day 45, which is 14 February,
		// formatted as 14/02.
		cal.set(Calendar.DAY_OF_YEAR, Integer.parseInt(this.ticket_planilha_decoded.substring(9, 12)));
		String dia = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		String mes = String.valueOf(cal.get(Calendar.MONTH) + 1);
		
		// Only the month is padded to two digits, so day 5 of March prints as 5/03.
		if(mes.length() == 1){
			mes = "0" + mes;
		}
		
		this.data_instalação = dia + "/" + mes;
		
		// Decoded digits 5-6 hold the hour plus an offset of 25, 50 or 75. For example, 91 falls
		// in 75-98, which gives region 3 and hour 16.
		String hora_regiao = ticket_planilha_decoded.substring(5, 6) + ticket_planilha_decoded.substring(6, 7);
		
		int i_hora_regiao = Integer.parseInt(hora_regiao);
		
		int i_hora_regiao_2 = 0;
		
		// Values outside the three ranges, such as 00-24, 49, 74 or 99, match no branch.
		// flag_regiao and regiao_pais then keep their current values and the hour becomes 00.
		if(i_hora_regiao >= 25 && i_hora_regiao <= 48){
			
			this.regiao_pais = "Primeira região";
			this.flag_regiao = 1;
			i_hora_regiao_2 = i_hora_regiao - 25;
			
		}
		else if(i_hora_regiao >= 50 && i_hora_regiao <= 73){
			
			this.regiao_pais = "Segunda região";
			this.flag_regiao = 2;
			i_hora_regiao_2 = i_hora_regiao - 50;
			
		}
		else if(i_hora_regiao >= 75 && i_hora_regiao <= 98){
			
			this.regiao_pais = "Terceira região";
			this.flag_regiao = 3;
			i_hora_regiao_2 = i_hora_regiao - 75;
			
		}
		
		this.s_hora_regiao = String.valueOf(i_hora_regiao_2);
		
		if(this.s_hora_regiao.length() == 1){
			this.s_hora_regiao = "0" + this.s_hora_regiao;
		}
		
		// The minutes are copied from decoded digits 7-8 with no range check; for 5978391100456
		// the result is 16:10.
		this.hora_instalação = this.s_hora_regiao + ":" + ticket_planilha_decoded.substring(7, 8) + ticket_planilha_decoded.substring(8, 9);
	}
	
	public String getStatus_final(){
		// On an instance that was never decoded, status_final is null and this throws
		// NullPointerException. decoder never sets any value other than "0" or "1".
		if(status_final.equals("0")){
			this.resultado = this.status_final;
		}
		else if(status_final.equals("1")){
			this.resultado = this.status_final;
		}
		return resultado;
	}
		
	public String getInstalationDate(){
		return this.data_instalação;
	}
	
	public String getInstalationHour(){
		return this.hora_instalação;
	}
		
	public String getCAIDVerification(){
			return this.cas_id_status;
		}
		
	public String getSTBType(){
			return this.s_stb_type;
		}
	
	/**
	 * Decodes immediately. Reusing one instance for a second ticket can leave values from the
	 * first, because cas_id_status, s_stb_type, date, hour, flag_regiao, id_qs and nv_qs are
	 * written only on some paths.
	 */
	public void setTicket_in(String ticketIn, String ca_id_In){
		this.ticket_in = ticketIn;
		this.ca_id_in = ca_id_In;
		decoder();
	}
	public int getFlag_regiao() {
		return flag_regiao;
	}
	
	public String getId_qs() {
		return id_qs;
	}
	
	public String getNv_qs() {
		return nv_qs;
	}
}
