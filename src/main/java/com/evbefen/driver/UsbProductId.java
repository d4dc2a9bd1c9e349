package com.evbefen.driver;

//********************************************************************************
//Class Name:  UsbProductId 
//Purpose:
//       The Class is to define the device ID for a product.
//********************************************************************************

public class UsbProductId {

	//*******The following is defined for the IriShield Product *******************//	
	private static final int EvbeFen_VID = 0x1F63;

	private static final int ISHIELDMONO_PID = 0xF001;			//IriShield Monocular Frame
	private static final int ISHIELDBINO_PID = 0xF005;			//IriShield Binocular Frame
	private static final int ISHIELDMONO_LONGRANGE_PID = 0xF002;	//IriShield Monocular LongRange
	private static final int ISHIELDMONO_MULTIMODAL_PID = 0xF014;	//IriShield Monocular Multimodal Product id
	private static final int ISHIELDMONO_MULTIMODAL_LONGRANGE_PID = 0xF015;	// IriShield Monocular Multimodal Long Range Product id
				
	/**
	 * Each name sits at the same index as its PID in EvbeFen_PIDs; add or remove entries in both
	 * arrays together, or nameOfDevice reads the wrong name or runs past the end.
	 */
	private static int[]  EvbeFen_PIDs={
		ISHIELDMONO_PID,
		ISHIELDBINO_PID,
		ISHIELDMONO_LONGRANGE_PID,
		ISHIELDMONO_MULTIMODAL_PID,
		ISHIELDMONO_MULTIMODAL_LONGRANGE_PID};	
	
	private static String[] EvbeFen_Names={
		"IriShield M2120",
		"IriShield B2121",
		"IriShield M2121",
		"IriShield Multimodal",
		"IriShield Multimodal"
	};
	
	public static int numOfDeviceSupported()
	{
		return EvbeFen_PIDs.length;
	}
		
	/**
	 * Matches on PID only, not on vendor ID, and returns an empty string when the PID is not in
	 * the list.
	 */
	public static String nameOfDevice(int PID)
	{
		String name = "";
		for (int i=0; i < EvbeFen_PIDs.length; i++)
		{
			if (PID == EvbeFen_PIDs[i])
			{
				name = EvbeFen_Names[i];
			}
		}
		return name;
	}
	
	/**
	 * Both values must match: the vendor ID must equal EvbeFen_VID and the PID must appear in
	 * EvbeFen_PIDs.
	 */
	public static boolean isDeviceSupported(int VID, int PID)
	{
		boolean isopened = false;
		if (VID == EvbeFen_VID)
		{
			for (int i=0; i < EvbeFen_PIDs.length; i++)
			{
				if (PID == EvbeFen_PIDs[i])
				{
					isopened = true;
					break;
				}
			}
		}
		return isopened;
	}
	
	public static int getPropFlag(int PID)
	{
		int flag = -1;//no define

		// Only the monocular, long-range and binocular PIDs get a flag; the two multimodal PIDs
		// and any unknown PID return -1.
		switch (PID) {
		case ISHIELDMONO_PID:
		case ISHIELDMONO_LONGRANGE_PID:
			flag = 0x3000000;
			break;
		case ISHIELDBINO_PID:
			// The binocular flag is the monocular value with bit 0x10000 added.
			flag = 0x3000000 | 0x10000;
			break;
		default:
			break;
		}
		
		return flag;
	}

	public interface IddkProductSeries
	{
		//Product Series definition...
		public static final int IDDK_PSERIE_S	=	0; 
		public static final int IDDK_PSERIE_C	=	1; 
		public static final int IDDK_PSERIE_N	=	2;
	};
	
	public interface IddkProductFamily
	{
		public static final int IDDK_PFAMILY_F	=	0; 
		public static final int IDDK_PFAMILY_A	=	1; 
	};
	
	public interface IddkProductLine
	{
		//Product Line definition...
		public static final int IDDK_PLINE_IRICAMMES		= 0;
		public static final int IDDK_PLINE_IRITERMINAL		= 1;
		public static final int IDDK_PLINE_COURIER			= 2;
		public static final int IDDK_PLINE_SHIELD			= 3;
	};
	
	public interface IddkProductModal
	{
		public static final int	IDDK_PMODAL_MONOCULAR	= 0;
		public static final int	IDDK_PMODAL_BINOCULAR	= 1;
	}
}
