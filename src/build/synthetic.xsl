<?xml version="1.0" encoding="UTF-8"?>
<!-- Generates what kotlin-android-extensions generated from one res/layout/NAME.xml:
     package kotlinx.android.synthetic.main.NAME       (view=false): properties on Activity, Fragment, Dialog
     package kotlinx.android.synthetic.main.NAME.view  (view=true):  properties on View -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:android="http://schemas.android.com/apk/res/android">
  <xsl:output method="text" encoding="UTF-8"/>
  <xsl:param name="filename"/>
  <xsl:variable name="layout" select="substring-before($filename, '.xml')"/>
  <xsl:param name="rpackage"/>
  <xsl:param name="view" select="'false'"/>

  <xsl:template match="/">
    <xsl:text>@file:Suppress("unused", "PackageDirectoryMismatch", "UNCHECKED_CAST")&#10;</xsl:text>
    <xsl:text>package kotlinx.android.synthetic.main.</xsl:text><xsl:value-of select="$layout"/>
    <xsl:if test="$view = 'true'">.view</xsl:if>
    <xsl:text>&#10;&#10;import </xsl:text><xsl:value-of select="$rpackage"/><xsl:text>.R&#10;&#10;</xsl:text>
    <xsl:for-each select="//*[@android:id and (starts-with(@android:id, '@+id/') or starts-with(@android:id, '@id/'))]">
      <xsl:variable name="id" select="substring-after(@android:id, '/')"/>
      <xsl:if test="not(preceding::*[substring-after(@android:id, '/') = $id] or ancestor::*[substring-after(@android:id, '/') = $id])">
        <xsl:variable name="type"><xsl:call-template name="type"/></xsl:variable>
        <xsl:choose>
          <xsl:when test="$view = 'true'">
            <xsl:call-template name="prop"><xsl:with-param name="recv" select="'android.view.View'"/><xsl:with-param name="call" select="'findViewById'"/><xsl:with-param name="id" select="$id"/><xsl:with-param name="type" select="$type"/></xsl:call-template>
          </xsl:when>
          <xsl:otherwise>
            <xsl:call-template name="prop"><xsl:with-param name="recv" select="'android.app.Activity'"/><xsl:with-param name="call" select="'findViewById'"/><xsl:with-param name="id" select="$id"/><xsl:with-param name="type" select="$type"/></xsl:call-template>
            <xsl:call-template name="prop"><xsl:with-param name="recv" select="'android.app.Dialog'"/><xsl:with-param name="call" select="'findViewById'"/><xsl:with-param name="id" select="$id"/><xsl:with-param name="type" select="$type"/></xsl:call-template>
            <xsl:call-template name="prop"><xsl:with-param name="recv" select="'androidx.fragment.app.Fragment'"/><xsl:with-param name="call" select="'requireView().findViewById'"/><xsl:with-param name="id" select="$id"/><xsl:with-param name="type" select="$type"/></xsl:call-template>
          </xsl:otherwise>
        </xsl:choose>
      </xsl:if>
    </xsl:for-each>
  </xsl:template>

  <xsl:template name="prop">
    <xsl:param name="recv"/><xsl:param name="call"/><xsl:param name="id"/><xsl:param name="type"/>
    <xsl:value-of select="concat('val ', $recv, '.', $id, ': ', $type, ' get() = ', $call, '&lt;', $type, '&gt;(R.id.', $id, ')!!&#10;')"/>
  </xsl:template>

  <!-- tag name -> class, as the layout inflater does -->
  <xsl:template name="type">
    <xsl:variable name="n" select="local-name()"/>
    <xsl:choose>
      <xsl:when test="$n = 'view' and @class"><xsl:value-of select="@class"/></xsl:when>
      <xsl:when test="$n = 'include' or $n = 'fragment' or $n = 'merge'">android.view.View</xsl:when>
      <xsl:when test="contains($n, '.')"><xsl:value-of select="$n"/></xsl:when>
      <xsl:when test="$n = 'View' or $n = 'ViewStub' or $n = 'SurfaceView' or $n = 'TextureView'"><xsl:value-of select="concat('android.view.', $n)"/></xsl:when>
      <xsl:when test="$n = 'WebView'">android.webkit.WebView</xsl:when>
      <xsl:otherwise><xsl:value-of select="concat('android.widget.', $n)"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
