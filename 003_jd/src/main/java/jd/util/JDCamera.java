package jd.util;

import java.awt.event.MouseEvent;

import jd.engine.math.JDVertex3D;

/**
 * The camera of the engine. It can be steered in two ways:
 * <ul>
 * <li>by yaw and pitch (degrees): computeViewMatrix() derives the forward,
 * side and look at vectors from them and the eye position;</li>
 * <li>by eye and view point: positionCamera(), moveCameraHorizontal(),
 * moveCameraVertical(), strafeCamera(), rotateView() and mouseMoved()
 * move the eye and the point looked at directly.</li>
 * </ul>
 * All vectors are returned live: changing them changes the camera.
 * The look at position and the view vector are the same object.
 */
public class JDCamera {

	/** Maximum pitch up or down in degrees. */
	private static final float MAX_PITCH = 60f;

	/** Position of the eye. */
	private JDVertex3D eyePosition = new JDVertex3D();
	/** The point looked at. */
	private JDVertex3D viewVector = new JDVertex3D(0f, 0f, -1f);
	/** Up direction. */
	private JDVertex3D upVector = new JDVertex3D(0f, 1f, 0f);
	/** Direction of view (length 1). */
	private JDVertex3D forwardVector = new JDVertex3D(0f, 0f, -1f);
	/** Direction to the right of the view (length 1). */
	private JDVertex3D sideVector = new JDVertex3D(1f, 0f, 0f);
	/** Rotation around the y axis in degrees, 0 looks along -z. */
	private float yaw;
	/** Rotation up (positive) or down (negative) in degrees. */
	private float pitch;
	/** Last mouse position, -1 if none yet. */
	private int lastMouseX = -1;
	private int lastMouseY = -1;

	/**
	 * Compute forward, side and look at vectors from yaw, pitch and the eye
	 * position. Yaw is kept within +-360 degrees, pitch within +-MAX_PITCH.
	 * @param timeDelta not used, the view follows yaw and pitch at once
	 */
	public void computeViewMatrix(float timeDelta) {
		if(yaw > 360f) {
			yaw -= 360f;
		} else if(yaw < -360f) {
			yaw += 360f;
		}
		if(pitch > MAX_PITCH) {
			pitch = MAX_PITCH;
		} else if(pitch < -MAX_PITCH) {
			pitch = -MAX_PITCH;
		}
		double yawRadians = Math.toRadians(yaw);
		double pitchRadians = Math.toRadians(pitch);
		forwardVector.x = (float)(Math.sin(yawRadians) * Math.cos(pitchRadians));
		forwardVector.y = (float)Math.sin(pitchRadians);
		forwardVector.z = (float)(-Math.cos(yawRadians) * Math.cos(pitchRadians));

		viewVector.set(eyePosition);
		viewVector.add(forwardVector);

		sideVector.set(JDVertex3D.cross(forwardVector, upVector));
		sideVector.normalize();
	}

	/**
	 * Set eye position, view point and up vector.
	 */
	public void positionCamera(float positionX, float positionY, float positionZ,
			float viewX, float viewY, float viewZ,
			float upX, float upY, float upZ) {
		eyePosition.x = positionX;
		eyePosition.y = positionY;
		eyePosition.z = positionZ;
		viewVector.x = viewX;
		viewVector.y = viewY;
		viewVector.z = viewZ;
		upVector.x = upX;
		upVector.y = upY;
		upVector.z = upZ;
	}

	/**
	 * Move eye and view point forward (or backward if speed is negative)
	 * in the horizontal plane; the height stays the same.
	 */
	public void moveCameraHorizontal(float speed) {
		JDVertex3D direction = JDVertex3D.sub(viewVector, eyePosition);
		direction.normalize();
		eyePosition.x += direction.x * speed;
		eyePosition.z += direction.z * speed;
		viewVector.x += direction.x * speed;
		viewVector.z += direction.z * speed;
	}

	/**
	 * Move eye and view point up (or down if speed is negative).
	 */
	public void moveCameraVertical(float speed) {
		eyePosition.y += speed;
		viewVector.y += speed;
	}

	/**
	 * Move eye and view point sideways in the horizontal plane,
	 * to the left if speed is positive, to the right if negative.
	 */
	public void strafeCamera(float speed) {
		float directionX = viewVector.x - eyePosition.x;
		float directionZ = viewVector.z - eyePosition.z;
		float length = (float)Math.sqrt(directionX * directionX + directionZ * directionZ);
		if(length == 0) {
			return;
		}
		// left of (x, z) is (z, -x)
		float leftX = directionZ / length * speed;
		float leftZ = -directionX / length * speed;
		eyePosition.x += leftX;
		eyePosition.z += leftZ;
		viewVector.x += leftX;
		viewVector.z += leftZ;
	}

	/**
	 * Rotate the view point around the eye by the given angles (radians)
	 * around the x, y and z axis. A positive y angle turns to the right.
	 */
	public void rotateView(float xAngle, float yAngle, float zAngle) {
		JDVertex3D direction = JDVertex3D.sub(viewVector, eyePosition);
		if(xAngle != 0) {
			float y = (float)(Math.cos(xAngle) * direction.y - Math.sin(xAngle) * direction.z);
			float z = (float)(Math.sin(xAngle) * direction.y + Math.cos(xAngle) * direction.z);
			direction.y = y;
			direction.z = z;
		}
		if(yAngle != 0) {
			float x = (float)(Math.cos(yAngle) * direction.x - Math.sin(yAngle) * direction.z);
			float z = (float)(Math.sin(yAngle) * direction.x + Math.cos(yAngle) * direction.z);
			direction.x = x;
			direction.z = z;
		}
		if(zAngle != 0) {
			float x = (float)(Math.cos(zAngle) * direction.x - Math.sin(zAngle) * direction.y);
			float y = (float)(Math.sin(zAngle) * direction.x + Math.cos(zAngle) * direction.y);
			direction.x = x;
			direction.y = y;
		}
		viewVector.set(eyePosition);
		viewVector.add(direction);
	}

	/**
	 * Turn the view by the mouse movement since the last event: moving right
	 * turns right, moving up looks up (never beyond straight up or down).
	 * @param sensitivity radians per pixel
	 */
	public void mouseMoved(MouseEvent e, float sensitivity) {
		if(lastMouseX >= 0) {
			float angleY = (e.getX() - lastMouseX) * sensitivity;
			float angleUp = (lastMouseY - e.getY()) * sensitivity;
			rotateView(0f, angleY, 0f);
			if(angleUp != 0) {
				lookUp(angleUp);
			}
		}
		lastMouseX = e.getX();
		lastMouseY = e.getY();
	}

	/**
	 * Tilt the view direction up (or down if angle is negative) by angle
	 * radians, unless it would pass the vertical.
	 */
	private void lookUp(float angle) {
		JDVertex3D direction = JDVertex3D.sub(viewVector, eyePosition);
		float length = direction.getLength();
		float horizontal = (float)Math.sqrt(direction.x * direction.x + direction.z * direction.z);
		if(horizontal == 0) {
			return;
		}
		double newAngle = Math.atan2(direction.y, horizontal) + angle;
		if(Math.abs(newAngle) > Math.toRadians(89)) {
			return;
		}
		float newHorizontal = (float)(Math.cos(newAngle) * length);
		viewVector.x = eyePosition.x + direction.x / horizontal * newHorizontal;
		viewVector.y = eyePosition.y + (float)(Math.sin(newAngle) * length);
		viewVector.z = eyePosition.z + direction.z / horizontal * newHorizontal;
	}

	/**
	 * Set the eye position.
	 */
	public void setPosition(float x, float y, float z) {
		eyePosition.x = x;
		eyePosition.y = y;
		eyePosition.z = z;
	}

	public JDVertex3D getEyePosition() {
		return eyePosition;
	}

	/**
	 * The point looked at (same object as getViewVector()).
	 */
	public JDVertex3D getLookAtPosition() {
		return viewVector;
	}

	/**
	 * The point looked at (same object as getLookAtPosition()).
	 */
	public JDVertex3D getViewVector() {
		return viewVector;
	}

	public JDVertex3D getUpVector() {
		return upVector;
	}

	public JDVertex3D getForwardVector() {
		return forwardVector;
	}

	public JDVertex3D getSideVector() {
		return sideVector;
	}

	public float getYaw() {
		return yaw;
	}

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}
}
