/*
 * Carries one purchasable product's order data between screens or calls. It implements
 * Serializable, so it can travel in an Intent or Bundle. All values are kept as strings and are
 * never parsed or checked here.
 */
package com.lormevio.keneng.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ProductPayData implements Serializable {
  public String order_id;     //订单的id
  public String price_id;
  public String product_name;//产品的名称
  /**
   * Price and point values are opaque strings; any arithmetic requires the caller to parse them
   * first.
   */
  public String product_price;//产品的价格
  public String product_points;//产品的点数
  
  /**
   * The constructor does not take price_id, so it stays null until setPrice_id is called.
   */
  public ProductPayData(String order_id,String product_name,String product_price,String product_points) {
    this.order_id = order_id;
    this.product_name = product_name;
    this.product_price = product_price;
    this.product_points = product_points;
  }
  
  public String getOrder_id() {
    return order_id;
  }
  
  public String getPrice_id() {
    return price_id;
  }
  
  public String getProduct_name() {
    return product_name;
  }
  
  public String getProduct_points() {
    return product_points;
  }
  
  public String getProduct_price() {
    return product_price;
  }
  
  public void setOrder_id(String order_id) {
    this.order_id = order_id;
  }
  
  public void setPrice_id(String price_id) {
    this.price_id = price_id;
  }
  
  public void setProduct_name(String product_name) {
    this.product_name = product_name;
  }
  
  public void setProduct_points(String product_points) {
    this.product_points = product_points;
  }
  
  public void setProduct_price(String product_price) {
    this.product_price = product_price;
  }
}
