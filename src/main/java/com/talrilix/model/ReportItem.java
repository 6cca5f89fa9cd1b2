package com.talrilix.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Plain mutable holder for one report row; setters store values without checks, unset numbers read
 * as 0 and unset objects as null.
 */
public final class ReportItem {

    private double totalCash;   
	
	public final double getTotalCash(){
		return this.totalCash; 
	}
	
	public final void setTotalCash(final double newTotalCash){
		this.totalCash = newTotalCash;
	}
	
	//image for report
    private Bitmap image;
    
    /**
     * The bitmap is held by reference; getImage returns the same object.
     */
    public final void setImage(final Bitmap newImage){
        this.image = newImage;
    }
	
    private double rate;
    
    /**
     * The Double is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public final void setRate(final Double newRate){
    	this.rate = newRate;
    }
    
    private String title;
    
    public final void setTitle(final String newTitle){
    	this.title = newTitle;
    }
    
    private ArrayList items;
    
    /**
     * The list itself is stored, not copied, so later changes by the caller show through getItems.
     */
    public final void setItems(final ArrayList i){
    	this.items = i;
    }
    
    private boolean visible;
    
    public final void setVisible(final boolean v){
    	this.visible = v;
    }  
    
    private double totalCheck;
	
    public final double getTotalCheck() {
		return totalCheck;
	}

	public final void setTotalCheck(final double totalCheck) {
		this.totalCheck = totalCheck;
	}

	/**
	 * Unlike the other amounts this stays boxed, so it remains null until setLimit is given a
	 * value.
	 */
	private Double limit;
    
    public final void setLimit(final Double newLimit){
    	this.limit = newLimit;
    }
    
    
    private String subtitle;
    
    public final void setSubtitle(final String st){
    	this.subtitle = st;
    }
    
    private boolean selected;
    
    public final void  setSelected(final boolean v){
    	this.selected = v;
    }
    
       
    private double totalAshrai;

	public final double getTotalAshrai(){
		return this.totalAshrai; 
	}
	
	public final void setTotalAshrai(final double newTotalAshrai){
		this.totalAshrai = newTotalAshrai;
	}
		
    private String caption;
    
    public final void  setCaption(final String s){
    	this.caption = s;
    }
    
    private double totalSales;
    
    public final double getTotalSales(){
    	return this.totalSales; 
    }
    
    public final void setTotalSales(final double newTotalSales){
    	this.totalSales = newTotalSales;
    }
    
    /**
     * Both date strings start null and are stored as given, with no format check.
     */
    private String dateFrom = null;
     
    public final void setDateFrom(final String s){
    	this.dateFrom = s;
    }
    
    private double totalOther;
	
    public final double getTotalOther(){
    	return this.totalOther; 
    }
		
	public final void setTotalOther(final double newTotalOther){
		this.totalOther = newTotalOther;
	}
	
	private String dateUntil = null;
    
    public final void setDateUntil(final String s){
    	this.dateUntil = s;
    }
    

    public final String getTitle(){
    	return this.title;
    }
    
    private String label;
    
    public final void setLabel(final String s){
    	this.label = s;
    }
    
    private double quantity;
    
    public final void setQuantity(final double newQuantity){
    	this.quantity = newQuantity;
    }
    
    
    public final String getSubtitle(){
    	return this.subtitle;
    }
    
    private String note;
    
    public final void setNote(final String sn){
    	this.note = sn;
    }
    
    private double profit;
    
    public final void setProfit(final double newProfit){
    	this.profit = newProfit;
    }
    
    public final String getCaption(){
    	return this.caption;
    }
    
    private double sumPrevious;
    
    public final void setSumPrevious(final double newSumPrevious){
    	this.sumPrevious = newSumPrevious;
    }
    
    public final double getQuantity(){
    	return this.quantity;
    }
    
    private double balance;
    
    public final void setBalance(final double newBalance){
    	this.balance = newBalance;
    }
    
    public final double getProfit(){
    	return this.profit;
    }
    
    private double tax;
    
    public final void setTax(final double newTax){
    	this.tax = newTax;
    }
    
    /**
     * The OrderItem lines; setItems does not check the element type.
     */
    public final ArrayList<OrderItem> getItems(){
    	return this.items;
    }
    
    private double weight;
    
    public final void setWeight(final double newWeight){
    	this.weight = newWeight;
    }
    
    
    public final Bitmap getImage(){
    	return this.image;
    }
    
    private double margin;
    
    public final void setMargin(final double newMargin){
    	this.margin = newMargin;
    }
    
    public final boolean getVisible(){
    	return this.visible;
    }
    
    public final String getDateFrom(){
    	return this.dateFrom;
    }
    
    public final String getDateUntil(){
    	return this.dateUntil;
    }
    
    public final double getSumPrevious(){
    	return this.sumPrevious;
    }
    
       
    /**
     * Boxes the primitive rate, so the result is never null; it is 0.0 before setRate is called.
     */
    public final Double getRate(){
    	return this.rate;
    }
    
    
    public final double getBalance(){
    	return this.balance;
    }
    
    public final String getLabel(){
    	return this.label;
    }
    
    public final String getNote(){
    	return this.note;
    }
    
    public final double getTax(){
    	return this.tax;
    }
    
    public final boolean getSelected(){
    	return this.selected;
    }
    
    public final double getWeight(){
    	return this.weight;
    }
    
    public final double getMargin(){
    	return this.margin;
    }
    
    
    public final Double getLimit(){
    	return this.limit;
    }
}
