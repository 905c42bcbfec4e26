/*
 * Builds a Miniature2D from a row: position, size, fill and stroke colours, render order, and a
 * rectangle shape derived from the position and size.
 */
package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.armylist.miniature.Miniature2D;

import java.awt.Color;
import java.awt.Rectangle;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps result set rows to Miniature objects for retrieval from the database
 */
public class Miniature2DRowMapper implements RowMapper {
	
	private static final Logger LOG = Logger.getLogger(Miniature2DRowMapper.class.getName());	

	public Object mapRow(ResultSet resultSet, int row) throws SQLException {
		LOG.fine("mapRow");
		
		Miniature2D miniature = new Miniature2D();
		miniature.setId( resultSet.getInt("Id") );
		miniature.setX( resultSet.getInt("x") );
		miniature.setY( resultSet.getInt("y") );
		miniature.setWidth( resultSet.getInt("Width") );
		miniature.setHeight( resultSet.getInt("Height") );
		// Colours are stored as hex digits without a prefix; prepending 0x lets Color.decode parse
		// them, so FF8000 becomes 0xFF8000, which is red 255, green 128, blue 0. Non-hex text, or
		// a NULL column appended as "null", makes decode throw NumberFormatException.
		String fillColor = new StringBuilder()
			.append("0x")
			.append(resultSet.getString("FillColor"))
			.toString();
		LOG.finer("fillColor: " + fillColor);
		miniature.setFillColor( Color.decode(fillColor) );
		String strokeColor = new StringBuilder()
			.append("0x")
			.append(resultSet.getString("StrokeColor"))
			.toString();		
		LOG.finer("strokeColor: " + strokeColor);		
		miniature.setStrokeColor( Color.decode(strokeColor) );
		miniature.setRenderOrder( resultSet.getInt("RenderOrder") );
		// The rectangle reads x, y, width and height back from the miniature, so it must stay
		// after those setters. A miniature at 10, 20 sized 30 by 40 spans 10 to 40 across and 20
		// to 60 down.
		miniature.setShape(
			new Rectangle(miniature.getX(), miniature.getY(), miniature.getWidth(), miniature.getHeight())			
		);
		
		return miniature;
	}
	
}
